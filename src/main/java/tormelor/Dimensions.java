/*
 * Plain mutable holder for an integer width and height, with no checks.
 */
package tormelor;

public class Dimensions {
		public int width, height;
}
