package ch.dorlavo.swag.fx.commons.inject;

import javafx.scene.layout.Pane;

/**
 * Marks a new UIComponent, built upon a {@link Pane}.
 * Can hold a custom {@code CONTENT} object and return that through {@link #getContentParameter()}.
 * Can also hold a custom {@code INIT} object and return that through {@link #getInitParameter()}, that is passed
 * to the {@link #initialize(Object)} call.<br>Use these for custom data transport that needs
 * to be done after creating the {@link Pane} in the {@link #getContent(Object)} call.
 *
 * @param <CONTENT> the type of the content parameter used to build the Pane
 * @param <INIT>    any custom initialization properties
 */
public interface UIComponent<CONTENT, INIT>
{
    public CONTENT getContentParameter();

    public INIT getInitParameter();

    public Pane getContent(CONTENT content);

    /**
     * UILoaderServiceAfterburner calls this only after getContent returned and its Pane was added;
     * with no parent pane neither method is called.
     */
    public void initialize(INIT initParams);
}
