/*
 * Empty final class with no members, so nothing in it runs.
 */
package com.mivorio.dev678166.app733556;

public final class Placeholder {}
