/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

class TabHelperStub {}
