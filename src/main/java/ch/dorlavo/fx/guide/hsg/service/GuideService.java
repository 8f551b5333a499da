/*
 * Loads a Guide in the background from a language-specific JSON file and turns each opening-hours
 * text into a mapping from day to time range before returning it. createTask reads the language
 * settings on the calling thread and hands them as constants to a Task. The Task's call finds the
 * file, reads it with Jackson and passes objects and places, nested sub-places included, through
 * updateOpening. The Service lifecycle hooks add an indeterminate spinner to the application's
 * overlay pane while running and remove it on success, cancel or failure, but only while
 * showSpinner is true and an overlay exists.
 */
package ch.dorlavo.fx.guide.hsg.service;

import ch.dorlavo.swag.fx.commons.guide.Guide;
import ch.dorlavo.swag.fx.commons.guide.GuideObjectPage;
import ch.dorlavo.swag.fx.commons.guide.GuideOpening;
import ch.dorlavo.swag.fx.commons.guide.GuidePlace;
import ch.dorlavo.swag.fx.commons.model.ApplicationModel;
import ch.dorlavo.swag.fx.commons.resource.Resource;
import ch.dorlavo.swag.fx.commons.util.Constants;
import ch.dorlavo.swag.fx.commons.util.Utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gluonhq.charm.down.plugins.StorageService;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.concurrent.Service;
import javafx.concurrent.Task;
import javafx.scene.Node;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.StackPane;
import javafx.util.Pair;

public class GuideService extends Service<Guide> {

   private static final String JSON = "/content/guide%s.json";

   private static final String PROGRESS_ID = "service-progress";

   private final static Logger LOG = Logger.getLogger(GuideService.class.getName());

   /**
    * Matches a bracketed one-digit start day, an optional "-" with a one-digit end day, then an
    * optional HH:mm-HH:mm range. For example, "[1-5]08:00-17:00" gives groups 1, 5, 08:00 and
    * 17:00, while "[6]" gives only group 1.
    */
   private final static Pattern OPENING_PATTERN = Pattern.compile("(?:\\[(\\d)(?:-(\\d))?])(?:(\\d{2}+:\\d{2})-(\\d{2}+:\\d{2}))?");

   /**
    * Parses only hours and minutes, so the resulting dates fall on the epoch day in the default
    * time zone.
    */
   private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm", Locale.ROOT);

   /**
    * While this is false, the lifecycle hooks leave the overlay untouched.
    */
   private final BooleanProperty showSpinner = new SimpleBooleanProperty(false);
   private final StringProperty language = new SimpleStringProperty("");

   private final ApplicationModel applicationModel;
   private final Resource resource;
   private final StorageService storageService;

   public GuideService(final ApplicationModel applicationModel, final Resource resource, final StorageService storageService) {
      this.applicationModel = applicationModel;
      this.resource = resource;
      this.storageService = storageService;
   }

   public boolean isShowSpinner() {
      return showSpinner.get();
   }

   public BooleanProperty showSpinnerProperty() {
      return showSpinner;
   }

   public void setShowSpinner(boolean showSpinner) {
      this.showSpinner.set(showSpinner);
   }

   public String getLanguage() {
      return language.get();
   }

   public StringProperty languageProperty() {
      return language;
   }

   public void setLanguage(String language) {
      // Null is stored as an empty string, so createTask treats no language and an empty one
      // alike.
      if (language == null) {
         language = "";
      }
      this.language.set(language);
   }

   @Override
   protected void running() {
      super.running();
      triggerOverlay(true);
   }

   @Override
   protected void succeeded() {
      super.succeeded();
      triggerOverlay(false);
   }

   @Override
   protected void cancelled() {
      super.cancelled();
      triggerOverlay(false);
   }

   @Override
   protected void failed() {
      final Throwable t = this.getException();
      if(t != null) {
         t.printStackTrace();
      }
      super.failed();
      triggerOverlay(false);
   }

   private void triggerOverlay(final boolean show) {
      final StackPane overlay = applicationModel.getOverlayPane();
      if (overlay != null && showSpinner.get()) {
         if (show) {
            showSpinner(overlay);
         } else {
            hideSpinner(overlay);
         }
      }

   }

   private void showSpinner(final StackPane overlay) {
      final ProgressIndicator progress = new ProgressIndicator();
      // A value of -1 makes the indicator indeterminate, and the id lets hideSpinner find this
      // node again.
      progress.setProgress(-1);
      progress.setId(PROGRESS_ID);
      overlay.getChildren().add(progress);
      // Raises the overlay above its siblings, and hideSpinner sends it back.
      overlay.toFront();
   }

   private void hideSpinner(final StackPane overlay) {
      // The lookup is by id, so a missing spinner is skipped, but the overlay is still sent back.
      final Node node = overlay.lookup("#" + PROGRESS_ID);
      if (node != null) {
         final ObservableList<Node> children = overlay.getChildren();
         children.removeAll(node);
      }
      overlay.toBack();
   }

   @Override
   protected Task<Guide> createTask() {
      // get languages
      final Integer lc = resource.getInteger("language.count", 0);
      // The first listed language is the part of language.1 before the first ":", so "xx:yy" gives
      // "xx". It is empty when the count is 0 or the entry is empty, and it is used only when no
      // language is set.
      final String languageList = lc > 0 ? resource.getGuaranteedString("language.1") : "";
      final String[] split = languageList != null && !languageList.isEmpty() ? languageList.split("[:]") : new String[0];
      final String firstLanguage = split.length > 0 ? split[0] : "";
      // All inputs are read here, on the thread that calls createTask (the JavaFX thread for a
      // Service), and captured as finals for the background call.
      final String language = getLanguage();

      final ObjectMapper mapper = Utils.createObjectMapper();
      return new Task<Guide>() {
         @Override
         protected Guide call() throws Exception {
            final long ts = System.currentTimeMillis();
            // The suffix passed along with JSON is "_" plus the set language, else "_" plus the
            // first listed language, else empty; for example, language "fr" gives "_fr".
            final InputStream inputStream = ch.dorlavo.fx.guide.hsg.utils.Utils.findFile(storageService, JSON, new Object[] { language != null && !language.isEmpty() ? "_" + language : (firstLanguage != null && !firstLanguage.isEmpty() ? "_" + firstLanguage : "") }, new Object[] { "" });
            // When no file is found, the result is a null guide, which the service reports as a
            // successful value.
            if (inputStream == null) {
               return null;
            }
            final Guide guide = mapper.readValue(inputStream, Guide.class);

            // Openings are filled in on the background thread before the guide is handed back.
            updateOpenings(guide);

            if (Constants.isDebug()) {
               LOG.info("time to load guide: " + (System.currentTimeMillis() - ts) + "ms");
            }
            return guide;
         }

         private void updateOpenings(final Guide guide) {
            if (guide != null) {
               for (final GuideObjectPage obj : guide.getObjects()) {
                  updateOpening(obj.getOpening());
               }
               for (final GuidePlace place : guide.getPlaces()) {
                  updatePlaceOpenings(guide, place);
               }
            }
         }

         private void updatePlaceOpenings(final Guide guide, final GuidePlace place) {
            updateOpening(place.getOpening());
            // Descends into each sub-place id, skipping any id that the guide does not resolve.
            for (final String subId : place.getSubs()) {
               final GuidePlace sub = guide.getPlace(subId);
               if (sub != null) {
                  updatePlaceOpenings(guide, sub);
               }
            }
         }

         private void updateOpening(final GuideOpening opening) {
            // A null or empty value leaves the mapping unchanged.
            if (opening != null && opening.getValue() != null && !opening.getValue().isEmpty()) {
               final Matcher m = OPENING_PATTERN.matcher(opening.getValue());
               // Each bracketed segment found adds its own days, so one value can hold several
               // segments.
               while (m.find()) {
                  final String startDayText = m.group(1);
                  if (startDayText == null) {
                     LOG.severe("Invalid start day!");
                     continue;
                  }

                  final String endDayText = m.group(2);
                  final String fromText = m.group(3);
                  final String toText = m.group(4);

                  final int dayStart = parseInt(startDayText, "start");
                  if (dayStart == -1) {
                     LOG.severe("Invalid start day: " + startDayText);
                     continue;
                  }

                  final int dayEnd = endDayText == null ? dayStart : parseInt(endDayText, "end");
                  if (endDayText != null && dayEnd == -1) {
                     LOG.severe("Invalid end day: " + endDayText);
                     continue;
                  }

                  final Date from, to;

                  // When both times are present, they are parsed as given, for example "08:00" and
                  // "17:00".
                  if (fromText != null && toText != null) {
                     try {
                        from = DATE_FORMAT.parse(fromText);
                        to = DATE_FORMAT.parse(toText);
                     } catch (Exception e) {
                        LOG.severe("Invalid time format: " + m.group());
                        continue;
                     }
                  } else {
                     try {
                        // Without times, the day counts as open all day: from is 00:00 and to is
                        // 24 hours later, which is midnight of the next day.
                        from = DATE_FORMAT.parse("00:00");
                        final Calendar cal = Calendar.getInstance();
                        cal.setTime(from);
                        cal.add(Calendar.HOUR, 24);
                        to = cal.getTime();
                     } catch (Exception e) {
                        LOG.severe("Invalid time format: " + m.group());
                        continue;
                     }
                  }

                  // Each day in the inclusive range gets the same pair, so "[1-5]" fills days 1 to
                  // 5, while a reversed range such as "[5-2]" puts nothing.
                  for (int i = dayStart; i <= dayEnd; i++) {
                     opening.getMapping().put(i, new Pair<>(from, to));
                  }
               }
            }
         }

         private int parseInt(final String value, final String hint) {
            try {
               return Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
               LOG.severe("Cant parse day (" + hint + "): " + value);
               // A result of -1 marks a failed parse, and the callers skip that segment.
               return -1;
            }
         }
      };
   }
}
