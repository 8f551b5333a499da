/*
 * Adapts Root's locale handling to a raw JavaFX ChangeListener, meant for an observable whose
 * values are Locale objects; create supplies the instances.
 */
package ch.dorlavo.fx.guide.hsg.controller;

import java.util.Locale;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Delegates void changed(ObservableValue<? extends Locale>, Locale, Locale) to Root#onLocaleChange(ObservableValue, Locale, Locale)
 */
final class LocaleChangeListener implements ChangeListener {
  private final Root root;
  private LocaleChangeListener(final Root root) { this.root = root; }

  public static ChangeListener create(final Root root) { return new LocaleChangeListener(root); }

  @SuppressWarnings("unchecked")
  @Override
  public void changed(ObservableValue observable, Object oldValue, Object newValue) {
    // Old and new values are cast to Locale; null passes, and any other type throws
    // ClassCastException before onLocaleChange is reached.
    root.onLocaleChange((ObservableValue<? extends Locale>)observable, (Locale)oldValue, (Locale)newValue);
  }
}
