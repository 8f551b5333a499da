package ch.dorlavo.swag.fx.commons.control;

import javafx.scene.text.Text;

/**
 * Can usually be used in a {@linkplain javafx.scene.text.TextFlow}.
 */
public class LineBreakText extends Text {

	public LineBreakText() {
		// A single newline forces a line break when placed in a TextFlow.
		setText("\n");
	}

}
