/*
 * A button that always carries the "circle" style class, built with no text, with text, or with
 * text and a graphic.
 */
package ch.dorlavo.swag.fx.commons.control;

import javafx.scene.Node;
import javafx.scene.control.Button;

public class SwipePaneCircleButton extends Button{
	
	public SwipePaneCircleButton() {
		super();
		init(null);
	}
			
    public SwipePaneCircleButton(String text) {
        super(text);
        init(null);
    }
	
    public SwipePaneCircleButton(String text, Node graphic) {
        super(text, graphic);
        init(graphic);
    }
    
    /**
     * The other two constructors pass null, so setGraphic runs only for the text-and-graphic
     * constructor.
     */
    private void init(Node graphic) {
    	this.getStyleClass().addAll("circle");
        if(graphic != null) {
            this.setGraphic(graphic);
        }
    }
}
