// Stand-in for the NMEA parsing engine inside the native nmealib (its .so is not part of the program):
// the sentences go to java-marine-api; what they say is kept in the parser's location item (NativeHeap
// members, as the JNI accessors read them), and each GGA tells the registered output listener; any other
// line (a receiver's reply to a command) goes to the listener's device-respond callback as it came.
package nativehost;

import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.iNmeaOutputListener;
import com.melvilor.nmeaparse.tagGnssLocationItem;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.sf.marineapi.nmea.parser.SentenceFactory;
import net.sf.marineapi.nmea.sentence.GGASentence;
import net.sf.marineapi.nmea.sentence.GSASentence;
import net.sf.marineapi.nmea.sentence.GSTSentence;
import net.sf.marineapi.nmea.sentence.RMCSentence;
import net.sf.marineapi.nmea.sentence.Sentence;
import net.sf.marineapi.nmea.sentence.SentenceValidator;
import net.sf.marineapi.nmea.util.Date;
import net.sf.marineapi.nmea.util.Time;

public final class NmeaEngine {
  private static final Map<Long, iNmeaOutputListener> LISTENERS = new HashMap<>();
  private static final Map<Long, StringBuilder> PENDING = new HashMap<>();

  private NmeaEngine() {
  }

  public static long locationItem(long parser) {
    return NativeHeap.member(parser, "locationItem");
  }

  public static synchronized void listen(long parser, iNmeaOutputListener listener) {
    if (listener == null) {
      LISTENERS.remove(parser);
    } else {
      LISTENERS.put(parser, listener);
    }
  }

  public static synchronized void clear(long parser) {
    PENDING.remove(parser);
    NativeHeap.clear(locationItem(parser));
  }

  public static String lastGga(long parser) {
    return (String) NativeHeap.get(parser, "resultGGA", "");
  }

  /** Reads whole lines from the bytes (a partial line waits for the next call); true when one was understood. */
  public static boolean parse(long parser, byte[] data, int length) {
    StringBuilder pending;
    synchronized (NmeaEngine.class) {
      pending = PENDING.computeIfAbsent(parser, p -> new StringBuilder());
    }
    pending.append(new String(data, 0, Math.min(length, data.length), StandardCharsets.ISO_8859_1));
    boolean understood = false;
    int end;
    while ((end = pending.indexOf("\n")) >= 0) {
      String line = pending.substring(0, end).trim();
      pending.delete(0, end + 1);
      understood |= sentence(parser, line);
    }
    return understood;
  }

  private static boolean sentence(long parser, String line) {
    Sentence sentence = null;
    try {
      if (SentenceValidator.isValid(line)) {
        sentence = SentenceFactory.getInstance().createParser(line);
      }
    } catch (RuntimeException unsupported) {
      // a proprietary sentence: a reply
    }
    if (sentence == null) {
      iNmeaOutputListener listener;
      synchronized (NmeaEngine.class) {
        listener = LISTENERS.get(parser);
      }
      if (listener != null && !line.isEmpty()) {
        listener.onDeviceRespondCallBack(line);
      }
      return false;
    }
    long item = locationItem(parser);
    if (sentence instanceof GGASentence) {
      GGASentence gga = (GGASentence) sentence;
      put(item, "solutionType", () -> fixType(gga.getFixQuality().toInt()).getValue());
      put(item, "latitude", () -> gga.getPosition().getLatitude());
      put(item, "longitude", () -> gga.getPosition().getLongitude());
      put(item, "altitude", gga::getAltitude);
      put(item, "undulation", () -> (float) gga.getGeoidalHeight());
      put(item, "ggaSatInLock", gga::getSatelliteCount);
      put(item, "hdop", () -> (float) gga.getHorizontalDOP());
      put(item, "ageOfDiff", () -> (float) gga.getDgpsAge());
      put(item, "baseId", gga::getDgpsStationId);
      time(item, gga.getTime());
      NativeHeap.set(parser, "resultGGA", line);
      iNmeaOutputListener listener;
      synchronized (NmeaEngine.class) {
        listener = LISTENERS.get(parser);
      }
      if (listener != null) {
        listener.onLocationItemCallBack(wrap(item));
      }
    } else if (sentence instanceof RMCSentence) {
      RMCSentence rmc = (RMCSentence) sentence;
      put(item, "velocity", () -> (float) (rmc.getSpeed() * 1.852 / 3.6));
      put(item, "heading", () -> (float) rmc.getCourse());
      try {
        Date date = rmc.getDate();
        long dateTime = NativeHeap.member(item, "dateTime");
        NativeHeap.set(dateTime, "year", date.getYear());
        NativeHeap.set(dateTime, "month", date.getMonth());
        NativeHeap.set(dateTime, "day", date.getDay());
      } catch (RuntimeException notGiven) {
        // no date in this sentence
      }
    } else if (sentence instanceof GSASentence) {
      GSASentence gsa = (GSASentence) sentence;
      put(item, "pdop", () -> (float) gsa.getPositionDOP());
      put(item, "hdop", () -> (float) gsa.getHorizontalDOP());
      put(item, "vdop", () -> (float) gsa.getVerticalDOP());
    } else if (sentence instanceof GSTSentence) {
      GSTSentence gst = (GSTSentence) sentence;
      put(item, "nrms", () -> (float) gst.getLatitudeError());
      put(item, "erms", () -> (float) gst.getLongitudeError());
      put(item, "vrms", () -> (float) gst.getAltitudeError());
      put(item, "hrms", () -> (float) Math.hypot(gst.getLatitudeError(), gst.getLongitudeError()));
    } else {
      return false;
    }
    return true;
  }

  /** GGA quality indicator to the engine's solution types. */
  private static FixType fixType(int quality) {
    switch (quality) {
      case 1: return FixType.FIX_TYPE_GPS;
      case 2: return FixType.FIX_TYPE_DGPS;
      case 4: return FixType.FIX_TYPE_FIXED;
      case 5: return FixType.FIX_TYPE_FRTK;
      case 6: return FixType.FIX_TYPE_NAV;
      case 7: return FixType.FIX_TYPE_FIXEDPOS;
      default: return FixType.FIX_TYPE_INVALID;
    }
  }

  private static void time(long item, Time time) {
    long dateTime = NativeHeap.member(item, "dateTime");
    NativeHeap.set(dateTime, "hour", time.getHour());
    NativeHeap.set(dateTime, "minute", time.getMinutes());
    NativeHeap.set(dateTime, "second", (int) time.getSeconds());
    NativeHeap.set(dateTime, "millisecond", (int) Math.round((time.getSeconds() % 1) * 1000));
  }

  private interface Field {
    Object read();
  }

  /** A field the sentence leaves empty keeps its last value. */
  private static void put(long item, String name, Field field) {
    try {
      NativeHeap.set(item, name, field.read());
    } catch (RuntimeException notGiven) {
      // DataNotAvailableException and parse errors of that field
    }
  }

  private static tagGnssLocationItem wrap(long item) {
    try {
      Constructor<tagGnssLocationItem> c = tagGnssLocationItem.class.getDeclaredConstructor(long.class, boolean.class);
      c.setAccessible(true);
      return c.newInstance(item, false);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The date and time as "yyyy-MM-dd HH:mm:ss", the form the point files' importers read back. */
  public static String dateText(long dateTime) {
    return String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", (Integer) NativeHeap.get(dateTime, "year", 0),
        (Integer) NativeHeap.get(dateTime, "month", 0), (Integer) NativeHeap.get(dateTime, "day", 0),
        (Integer) NativeHeap.get(dateTime, "hour", 0), (Integer) NativeHeap.get(dateTime, "minute", 0),
        (Integer) NativeHeap.get(dateTime, "second", 0));
  }

  /** Reads "yyyy-MM-dd HH:mm:ss" (or its date alone) into the members; other text leaves them as they are. */
  public static void parseDate(long dateTime, String text) {
    String[] parts = text == null ? new String[0] : text.trim().split("[-: /]+");
    String[] names = {"year", "month", "day", "hour", "minute", "second"};
    for (int i = 0; i < parts.length && i < names.length; i++) {
      try {
        NativeHeap.set(dateTime, names[i], (int) Double.parseDouble(parts[i]));
      } catch (NumberFormatException notANumber) {
        return;
      }
    }
  }
}
