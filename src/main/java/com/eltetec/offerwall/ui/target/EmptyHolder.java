/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.eltetec.offerwall.ui.target;

class EmptyHolder {
}
