// Stand-in for the FancyShowCaseView library's focus shapes.
package unnamed;

public enum ShowcaseShape { CIRCLE, ROUNDED_RECTANGLE }
