/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dornevia.javelin.custom;

class PlaceholderStub 
{
}
