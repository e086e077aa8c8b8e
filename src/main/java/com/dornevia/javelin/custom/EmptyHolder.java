/*
 * A package-private class with no fields, methods or behavior.
 */
package com.dornevia.javelin.custom;

class EmptyHolder 
{

}
