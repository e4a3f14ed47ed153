// Stand-in for the NMEA parsing engine inside the native nmealib (its .so is not part of the program):
// the sentences go to java-marine-api; what they say is kept in the parser's location item (NativeHeap
// members, as the JNI accessors read them), and each GGA tells the registered output listener; each whole
// GSV set (the constellation from the talker id) fills the parser's satellite list, those a GSA names as
// used in the fix marked resolved, and tells the listener too; any other line (a receiver's reply to a
// command) goes to the listener's device-respond callback as it came. The tilt survey switch is kept as the
// parser's member.
package nativehost;

import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.SatelliteState;
import com.melvilor.nmeaparse.SatelliteSystem;
import com.melvilor.nmeaparse.iNmeaOutputListener;
import com.melvilor.nmeaparse.nmealibJNI;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.marineapi.nmea.parser.SentenceFactory;
import net.sf.marineapi.nmea.sentence.GGASentence;
import net.sf.marineapi.nmea.sentence.GSASentence;
import net.sf.marineapi.nmea.sentence.GSTSentence;
import net.sf.marineapi.nmea.sentence.GSVSentence;
import net.sf.marineapi.nmea.sentence.RMCSentence;
import net.sf.marineapi.nmea.sentence.Sentence;
import net.sf.marineapi.nmea.sentence.SentenceValidator;
import net.sf.marineapi.nmea.util.Date;
import net.sf.marineapi.nmea.util.SatelliteInfo;
import net.sf.marineapi.nmea.util.Time;

public final class NmeaEngine {
  private static final Map<Long, iNmeaOutputListener> LISTENERS = new HashMap<>();
  private static final Map<Long, StringBuilder> PENDING = new HashMap<>();
  private static final Map<Long, Sky> SKIES = new HashMap<>();
  /** The satellite item's counts of satellites used in the fix: all, then each SatelliteSystem (after NULL) in its order. */
  private static final String[] IN_LOCK = {"satInLock", "gpsInLock", "glonassInLock", "sbasInLock", "gaileoInLock",
      "bdInLock", "qzssInLock", "ignssInLock"};

  /** What the GSV and GSA sentences of one parser said so far. */
  private static final class Sky {
    /** Each talker's last whole GSV set, and the set being read. */
    final Map<String, List<SatelliteInfo>> inView = new LinkedHashMap<>();
    final Map<String, List<SatelliteInfo>> reading = new HashMap<>();
    /** Each constellation's satellites the last GSA named as used in the fix. */
    final Map<SatelliteSystem, Set<Integer>> used = new EnumMap<>(SatelliteSystem.class);
  }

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

  private static synchronized iNmeaOutputListener listener(long parser) {
    return LISTENERS.get(parser);
  }

  public static long satellites(long parser) {
    return NativeHeap.member(parser, "satelliteInfoListItem");
  }

  public static synchronized void clear(long parser) {
    PENDING.remove(parser);
    SKIES.remove(parser);
    NativeHeap.clear(locationItem(parser));
    NativeHeap.clear(satellites(parser));
  }

  /** Tilt survey on, and the receiver's INS state says it is ready (bit 0x02). */
  public static boolean validTilt(long parser) {
    return NativeHeap.flag(parser, "tiltSurvey")
        && (NativeHeap.integer(locationItem(parser), "tiltState") & 0x02) != 0;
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
      iNmeaOutputListener listener = listener(parser);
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
      put(item, "undulation", () -> (float) gga.getGeoidalHeight());
      // the item's altitude is the ellipsoidal height: the height above the geoid plus the separation
      put(item, "altitude", () -> gga.getAltitude() + NativeHeap.num(item, "undulation"));
      put(item, "ggaSatInLock", gga::getSatelliteCount);
      put(item, "hdop", () -> (float) gga.getHorizontalDOP());
      put(item, "ageOfDiff", () -> (float) gga.getDgpsAge());
      put(item, "baseId", gga::getDgpsStationId);
      time(item, gga.getTime());
      NativeHeap.set(parser, "resultGGA", line);
      iNmeaOutputListener listener = listener(parser);
      if (listener != null) {
        nmealibJNI.SwigDirector_iNmeaOutputListener_onLocationItemCallBack(listener, item);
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
      used(parser, sentence.getTalkerId().name(), gsa.getSatelliteIds(), line);
      put(item, "pdop", () -> (float) gsa.getPositionDOP());
      put(item, "hdop", () -> (float) gsa.getHorizontalDOP());
      put(item, "vdop", () -> (float) gsa.getVerticalDOP());
    } else if (sentence instanceof GSTSentence) {
      GSTSentence gst = (GSTSentence) sentence;
      put(item, "nrms", () -> (float) gst.getLatitudeError());
      put(item, "erms", () -> (float) gst.getLongitudeError());
      put(item, "vrms", () -> (float) gst.getAltitudeError());
      put(item, "hrms", () -> (float) Math.hypot(gst.getLatitudeError(), gst.getLongitudeError()));
    } else if (sentence instanceof GSVSentence) {
      inView(parser, sentence.getTalkerId().name(), (GSVSentence) sentence);
    } else {
      return false;
    }
    return true;
  }

  /** The constellation of a satellite from its talker id; mixed (GN) sentences by the NMEA id ranges. */
  private static SatelliteSystem system(String talker, int id) {
    switch (talker) {
      case "GP": return SatelliteSystem.SATSYS_GPS;
      case "GL": return SatelliteSystem.SATSYS_GLONASS;
      case "GA": return SatelliteSystem.SATSYS_GALILEO;
      case "GB":
      case "BD": return SatelliteSystem.SATSYS_BD;
      case "GQ": return SatelliteSystem.SATSYS_QZSS;
      case "GI": return SatelliteSystem.SATSYS_IRNSS;
      default:
        return id <= 32 ? SatelliteSystem.SATSYS_GPS : id <= 64 ? SatelliteSystem.SATSYS_SBAS
            : id <= 96 ? SatelliteSystem.SATSYS_GLONASS : SatelliteSystem.SATSYS_NULL;
    }
  }

  private static synchronized Sky sky(long parser) {
    return SKIES.computeIfAbsent(parser, p -> new Sky());
  }

  /** A GSA's satellites replace the used ones of their constellations (NMEA 4.10's system id field names it). */
  private static void used(long parser, String talker, String[] ids, String line) {
    String[] fields = line.substring(0, line.indexOf('*') < 0 ? line.length() : line.indexOf('*')).split(",", -1);
    String[] talkers = {"GP", "GL", "GA", "GB", "GQ", "GI"};
    int systemId = fields.length > 18 && fields[18].matches("[1-6]") ? Integer.parseInt(fields[18]) : 0;
    String of = systemId > 0 ? talkers[systemId - 1] : talker;
    Map<SatelliteSystem, Set<Integer>> found = new EnumMap<>(SatelliteSystem.class);
    if (!of.equals("GN")) {
      found.put(system(of, 0), new HashSet<>());
    }
    for (String id : ids) {
      int prn = Integer.parseInt(id.trim());
      found.computeIfAbsent(system(of, prn), s -> new HashSet<>()).add(prn);
    }
    sky(parser).used.putAll(found);
  }

  /** Reads a GSV sentence; the last one of its set replaces the talker's satellites and publishes the list. */
  private static void inView(long parser, String talker, GSVSentence gsv) {
    Sky sky = sky(parser);
    if (gsv.isFirst() || !sky.reading.containsKey(talker)) {
      sky.reading.put(talker, new ArrayList<>());
    }
    sky.reading.get(talker).addAll(gsv.getSatelliteInfo());
    if (gsv.isLast()) {
      sky.inView.put(talker, sky.reading.remove(talker));
      publish(parser, sky);
    }
  }

  /** Writes the satellites of every talker's last set into the parser's satellite list and tells the listener. */
  private static void publish(long parser, Sky sky) {
    long item = satellites(parser);
    long list = NativeHeap.member(item, "satelliteInfoList");
    ListEngine.clear(list);
    int[] inLock = new int[IN_LOCK.length];
    int count = 0;
    for (Map.Entry<String, List<SatelliteInfo>> set : sky.inView.entrySet()) {
      for (SatelliteInfo info : set.getValue()) {
        int prn = Integer.parseInt(info.getId().trim());
        SatelliteSystem system = system(set.getKey(), prn);
        boolean resolved = sky.used.getOrDefault(system, new HashSet<>()).contains(prn);
        long sat = NativeHeap.alloc();
        NativeHeap.set(sat, "type", system.getValue());
        NativeHeap.set(sat, "prn", prn);
        NativeHeap.set(sat, "elevation", (float) info.getElevation());
        NativeHeap.set(sat, "azimuth", (float) info.getAzimuth());
        NativeHeap.set(sat, "snr1", (float) info.getNoise());
        NativeHeap.set(sat, "status", (resolved ? SatelliteState.SATSTA_RESOLVE
            : info.getNoise() > 0 ? SatelliteState.SATSTA_LOCK : SatelliteState.SATSTA_VISIBLE).getValue());
        ListEngine.add(list, sat);
        NativeHeap.free(sat);
        count++;
        if (resolved) {
          inLock[0]++;
          if (system != SatelliteSystem.SATSYS_NULL) {
            inLock[system.ordinal()]++;
          }
        }
      }
    }
    NativeHeap.set(item, "satInView", count);
    for (int i = 0; i < IN_LOCK.length; i++) {
      NativeHeap.set(item, IN_LOCK[i], inLock[i]);
    }
    iNmeaOutputListener listener = listener(parser);
    if (listener != null) {
      nmealibJNI.SwigDirector_iNmeaOutputListener_onSatelliteInfoListCallBack(listener, item);
    }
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
