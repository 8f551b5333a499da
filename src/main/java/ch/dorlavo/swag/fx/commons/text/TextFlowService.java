package ch.dorlavo.swag.fx.commons.text;

import java.util.List;

import javafx.scene.text.Text;

/**
 * Builds the nodes of a <code>TextFlow</code> from texts.
 */
public interface TextFlowService {

    /**
     * Turns a text into the nodes of a <code>TextFlow</code>: each line becomes a
     * <code>Text</code>, and a line break between two lines a
     * <code>LineBreakText</code>.
     *
     * @param text the text, may be <code>null</code>
     * @return the nodes, empty for a <code>null</code> or empty text
     */
    List<Text> listFromString(String text);
}
