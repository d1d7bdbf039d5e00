// Stand-in for the FancyShowCaseView library's focus shapes.
package me.toptas.fancyshowcase;

public enum FocusShape { CIRCLE, ROUNDED_RECTANGLE }
