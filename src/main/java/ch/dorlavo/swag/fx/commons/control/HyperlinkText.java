package ch.dorlavo.swag.fx.commons.control;

import ch.dorlavo.swag.fx.commons.util.SingleAcceptor;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TouchEvent;
import javafx.scene.text.Text;

/**
 * This is basically {@linkplain Text} which has an additional property
 * {@linkplain #hyperlinkProperty()}.
 * <p>
 * If this property is set then, in case of a {@linkplain MouseEvent} or a
 * {@linkplain TouchEvent}, the {@linkplain #urlAcceptor} will be called with
 * the {@linkplain #hyperlinkProperty()} value. The {@linkplain #urlAcceptor}
 * decides what to do with the {@linkplain #getHyperlink() actual hyperlink}.
 */
public class HyperlinkText extends Text {

	/**
	 * Added in init so stylesheets can target these nodes.
	 */
	private static final String STYLE_CLASS = "hyperlink-text";

	private static final Logger LOG = Logger.getLogger(HyperlinkText.class
			.getName());

	/**
	 * Starts as a no-op so clicks before setUrlAcceptor do nothing instead of failing.
	 */
	private SingleAcceptor<String> urlAcceptor = url -> {
	};

	/*
	 * -------------------------------------------------------------------------
	 * Constructors.
	 * -------------------------------------------------------------------------
	 */

	public HyperlinkText() {
		// Every constructor must call init, otherwise the style class and handlers are missing.
		init();
	}

	public HyperlinkText(double x, double y, String text) {
		super(x, y, text);
		init();
	}

	public HyperlinkText(String text) {
		super(text);
		init();
	}

	/*
	 * -------------------------------------------------------------------------
	 * Getters, setters.
	 * -------------------------------------------------------------------------
	 */

	/**
	 * The urlAcceptor is used by {@linkplain #triggerHyperlink(String)}.
	 * A {@code null} acceptor is replaced by one that does nothing.
	 * <p>
	 * See also {@linkplain #getHyperlink()}
	 * 
	 * @param urlAcceptor
	 */
	public void setUrlAcceptor(SingleAcceptor<String> urlAcceptor) {
		if (urlAcceptor == null) {
			urlAcceptor = url -> {
			};
		}
		this.urlAcceptor = urlAcceptor;
	}

	/**
	 * The hyperlink.
	 */
	private StringProperty hyperlink = new SimpleStringProperty(this,
			"hyperlink", null);

	/*
	 * -------------------------------------------------------------------------
	 * Beans methods.
	 * -------------------------------------------------------------------------
	 */

	private void init() {
		getStyleClass().add(STYLE_CLASS);
		// These replace any earlier handler; calling setOnMouseClicked or setOnTouchReleased
		// afterwards disables the hyperlink.
		setOnMouseClicked((event) -> mouseClicked(event));
		setOnTouchReleased((event) -> touchReleased(event));

	}

	final void mouseClicked(MouseEvent event) {
		triggerHyperlink(getHyperlink());
		// Consumed even when no hyperlink is set, so parent nodes never receive this click.
		event.consume();
	}

	final void touchReleased(TouchEvent event) {
		triggerHyperlink(getHyperlink());
		event.consume();
	}

	/**
	 * The hyperlink. Generally it's a URL. The semantic is <b>up to you</b>.
	 * 
	 * <p>
	 * See the relation {@linkplain #urlAcceptor},
	 * {@linkplain #triggerHyperlink(String)}
	 * <p>
	 * See also {@linkplain #setHyperlink(String)}, {@linkplain #getHyperlink()}
	 * 
	 * @return
	 */
	public final StringProperty hyperlinkProperty() {
		return this.hyperlink;
	}

	public final java.lang.String getHyperlink() {
		// Returns null until a hyperlink is set.
		return this.hyperlinkProperty().get();
	}

	public final void setHyperlink(java.lang.String hyperlink) {
		this.hyperlinkProperty().set(hyperlink);
	}

	/*
	 * -------------------------------------------------------------------------
	 * Other stuff.
	 * -------------------------------------------------------------------------
	 */

	/**
	 * Called whenever the {@linkplain #getHyperlink()} is required to be
	 * triggered.
	 * <p>
	 * Calls the {@linkplain #urlAcceptor} with the given url if it is neither
	 * {@code null} nor empty; exceptions of the acceptor are logged.
	 * 
	 * @param url
	 */
	private void triggerHyperlink(String url) {
		// A null or empty hyperlink triggers nothing, so clicks on text without a link have no
		// effect.
		if ((url != null) && !url.isEmpty() && (urlAcceptor != null)) {
			try {
				urlAcceptor.accept(url);
			} catch (Exception e) {
				// Acceptor exceptions are logged at SEVERE rather than propagated into event
				// dispatch.
				LOG.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

}
