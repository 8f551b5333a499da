/*
 * Holds a window's maximized flag, size and position, with a getter and setter for each. Instances
 * come either from the nested Builder or from the copy constructor, and any field never set stays
 * false or 0.0.
 */
package ch.dorlavo.swag.fx.commons.util;

public class WindowSetup {

    public static class Builder {
        /**
         * The builder's setters write straight into this one instance; nothing is copied when
         * build is called.
         */
        private final WindowSetup setup;
        public Builder() {
            setup = new WindowSetup();
        }

        public Builder maximized(boolean val) {
            setup.maximized = val;
            return this;
        }

        public Builder width(double val) {
            setup.width = val;
            return this;
        }

        public Builder height(double val) {
            setup.height = val;
            return this;
        }

        public Builder posX(double val) {
            setup.posX = val;
            return this;
        }

        public Builder posY(double val) {
            setup.posY = val;
            return this;
        }

        /**
         * Returns the same object on every call, so builder calls made after build still change
         * it.
         */
        public WindowSetup build() {
            return setup;
        }
    }

    /**
     * Private, so outside code gets instances only through the Builder or the copy constructor.
     */
    private WindowSetup() {}

    /**
     * Copies all five fields, so later setter calls on either object leave the other unchanged; a
     * null argument throws NullPointerException.
     */
    public WindowSetup(WindowSetup defaultSetup) {
        maximized = defaultSetup.maximized;
        width = defaultSetup.width;
        height = defaultSetup.height;
        posX = defaultSetup.posX;
        posY = defaultSetup.posY;
    }

    private boolean maximized;
    private double width;
    private double height;

    private double posX;
    private double posY;

    public boolean isMaximized() {
        return maximized;
    }

    public void setMaximized(boolean maximized) {
        this.maximized = maximized;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getPosX() {
        return posX;
    }

    public void setPosX(double posX) {
        this.posX = posX;
    }

    public double getPosY() {
        return posY;
    }

    public void setPosY(double posY) {
        this.posY = posY;
    }
}
