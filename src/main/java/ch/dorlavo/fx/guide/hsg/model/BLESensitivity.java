package ch.dorlavo.fx.guide.hsg.model;

/**
 * How readily a beacon counts as near.
 */
public enum BLESensitivity {

    LOW,
    MEDIUM,
    HIGH
}
