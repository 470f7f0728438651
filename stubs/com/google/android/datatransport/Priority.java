// Stand-in for the Google transport Priority enum.
package com.google.android.datatransport;

public enum Priority { DEFAULT, VERY_LOW, HIGHEST }
