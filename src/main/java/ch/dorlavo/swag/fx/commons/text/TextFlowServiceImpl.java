package ch.dorlavo.swag.fx.commons.text;

import ch.dorlavo.swag.fx.commons.control.LineBreakText;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.text.Text;

/**
 * The default {@link TextFlowService}.
 */
public class TextFlowServiceImpl implements TextFlowService {

    public TextFlowServiceImpl() {
    }

    @Override
    public List<Text> listFromString(String text) {
        final List<Text> nodes = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return nodes;
        }
        // -1 keeps trailing empty lines, so a text ending with a line break ends with a break
        final String[] lines = text.split("\r?\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                nodes.add(new LineBreakText());
            }
            if (!lines[i].isEmpty()) {
                nodes.add(new Text(lines[i]));
            }
        }
        return nodes;
    }
}
