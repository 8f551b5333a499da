package ch.dorlavo.swag.fx.commons.control;

import javafx.scene.layout.Region;

/**
 * Access to the top and bottom overlay regions of a SwipePanePlaceholder. The placeholder
 * implements this itself and forwards every call to its loaded controller when that controller
 * implements this interface too.
 */
public interface SwipePanePlaceholderOverlays {
	/**
	 * Getter for the top overlay region. If the controller of a sub element of the {@link SwipePanePlaceholder} 
	 * exists and implements this interface then this method transfers the delegation to the controller class.
	 * 
	 * @return overlay at the top of a {@link SwipePanePlaceholder}.
	 */
	public Region getOverlayTop();
	
	/**
	 * Sets the visibility of the top overlay.
	 * 
	 * If the controller of a sub element of the {@link SwipePanePlaceholder} exists and implements this interface 
	 * then this method transfers the delegation to the controller class.
	 * 
	 * @param showOverlay controlling the visibility of the top overlay.
	 */
	public void showOverlayTop(final boolean showOverlay);
	
	/**
	 * Getter for the bottom overlay region. If the controller of a sub element of the {@link SwipePanePlaceholder} 
	 * exists and implements this interface then this method transfers the delegation to the controller class.
	 * 
	 * @return overlay at the bottom of a {@link SwipePanePlaceholder}.
	 */
	public Region getOverlayBottom();
	
	/**
	 * Sets the visibility of the bottom overlay.
	 * 
	 * If the controller of a sub element of the {@link SwipePanePlaceholder} exists and implements this interface 
	 * then this method transfers the delegation to the controller class.
	 * 
	 * @param showOverlay controlling the visibility of the bottom overlay.
	 */
	public void showOverlayBottom(final boolean showOverlay);
	
	/**
	 * Hides the top and bottom overlay.
	 * 
	 * If the controller of a sub element of the {@link SwipePanePlaceholder} exists and implements this interface 
	 * then this method transfers the delegation to the controller class.
	 */
	public void hideOverlays();
}
