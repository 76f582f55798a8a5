/*
 * Declares a package-private class with no members or behaviour.
 */
package com.m4399.luyalu.util;

class EmptyHolder {

}
