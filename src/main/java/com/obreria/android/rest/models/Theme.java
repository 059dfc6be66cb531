/*
 * Describes a visual theme as a name, filter values and an overlay with two colors. The
 * constructor creates both parts, so they start non-null.
 */
package com.obreria.android.rest.models;

public class Theme {
	public String name;
	public Filter filter;
	public Overlay overlay;

	public Theme() {
		filter = new Filter();
		overlay = new Overlay();
	}

	public class Filter {
		/**
		 * brightness, contrast, saturate and opacity default to 100, the other numbers default to
		 * 0, and blend defaults to null.
		 */
		public int brightness = 100;
		public int contrast = 100;
		public int grayscale = 0;
		public int hueRotate = 0;
		public int saturate = 100;
		public int sepia = 0;
		public int opacity = 100;
		public String blend = null;

		Filter() {};
	}

	public class Overlay {
		public String type;
		public String direction;
		public String position;

		public Color color1;
		public Color color2;

		public Overlay() {
			color1 = new Color();
			color2 = new Color();
		}

		public class Color {
			public float r;
			public float g;
			public float b;
			public float a;
			public float stop;
		}
	}
}
