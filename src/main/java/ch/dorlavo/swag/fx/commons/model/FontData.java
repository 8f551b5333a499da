/*
 * Mutable holder of a font's size, weight, posture and family, with defaults of 12.0, normal
 * weight, regular posture and a fixed family name; the setters accept any value, including null.
 */
package ch.dorlavo.swag.fx.commons.model;

import java.util.Locale;

import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;

/**
 * Represents the font properties: size, weight, posture and family.
 */
public class FontData {
	private double size;
	private FontWeight weight;
	private FontPosture posture;
	private String fontFamily;

	public FontData() {
		size = 12.0;
		weight = FontWeight.NORMAL;
		posture = FontPosture.REGULAR;
		fontFamily = "Open Sans";
	}

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}

	public FontWeight getWeight() {
		return weight;
	}

	public void setWeight(FontWeight weight) {
		this.weight = weight;
	}

	public FontPosture getPosture() {
		return posture;
	}

	public void setPosture(FontPosture posture) {
		this.posture = posture;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	/**
	 * Uses Locale.ROOT so the size always prints with a dot and two decimals, e.g. 12.0 gives
	 * size=12.00, whatever the default locale.
	 */
	@Override
	public String toString() {
		return String.format(
				Locale.ROOT,
				"FontData[size=%.2f, weight=%s, posture=%s, font-family='%s']",
				size, weight, posture, fontFamily);
	}
}
