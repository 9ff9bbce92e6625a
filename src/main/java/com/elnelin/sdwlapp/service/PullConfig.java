/*
 * Declares the PullConfig type in the service package with no members.
 */
package com.elnelin.sdwlapp.service;

public class PullConfig {
}
