import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/** Usage: java AarClasses.java <dir with *.aar> <classes out dir> [<res out dir>]
 *  Extracts classes.jar and libs/*.jar of every AAR into one class directory;
 *  keeps META-INF/*.kotlin_module (Kotlin needs them to see top-level functions) and META-INF/services;
 *  optionally each AAR's res/, R.txt and AndroidManifest.xml into <res out>/<aar name>/, rewritten for Debian's
 *  aapt (v1): <macro> values are put in place of each @macro/ reference, and android: attributes declared
 *  in a styleable lose the format that v1 takes as a second definition, a percentage dimen is declared a fraction, and a layout's forward @id/ reference
 *  becomes @+id/. */
public class AarClasses {
  public static void main(String[] a) throws IOException {
    Path in = Paths.get(a[0]), out = Paths.get(a[1]);
    Path resOut = a.length > 2 ? Paths.get(a[2]) : null;
    List<Path> aars = new ArrayList<>();
    if (Files.isDirectory(in)) try (var s = Files.walk(in)) { s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aars::add); }
    int n = 0;
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String en = e.getName();
          if (en.equals("classes.jar") || (en.startsWith("libs/") && en.endsWith(".jar"))) {
            try (ZipInputStream jin = new ZipInputStream(z.getInputStream(e))) {
              for (ZipEntry je; (je = jin.getNextEntry()) != null; ) {
                String jn = je.getName();
                if (je.isDirectory() || (jn.startsWith("META-INF/") && !jn.endsWith(".kotlin_module") && !jn.startsWith("META-INF/services/")) || jn.contains("..")) continue;
                Path t = out.resolve(jn);
                if (Files.exists(t)) continue;
                Files.createDirectories(t.getParent());
                Files.copy(jin, t);
                n++;
              }
            }
          } else if (resOut != null && !e.isDirectory() && !en.contains("..")
              && (en.startsWith("res/") || en.equals("R.txt") || en.equals("AndroidManifest.xml"))) {
            Path t = resOut.resolve(name).resolve(en);
            if (Files.exists(t)) continue;
            Files.createDirectories(t.getParent());
            try (InputStream is = z.getInputStream(e)) { Files.copy(is, t); }
          }
        }
      }
    }
    if (resOut != null && Files.isDirectory(resOut)) fixForAapt1(resOut);
    System.out.println("AarClasses: " + aars.size() + " AARs, " + n + " files extracted into " + out);
  }

  static void fixForAapt1(Path resOut) throws IOException {
    List<Path> xml = new ArrayList<>();
    try (var s = Files.walk(resOut)) { s.filter(p -> p.toString().endsWith(".xml") && p.toString().contains("/res/")).forEach(xml::add); }
    Map<String, String> macros = new HashMap<>();
    java.util.regex.Pattern def = java.util.regex.Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
    for (Path p : xml) {
      var m = def.matcher(Files.readString(p));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    java.util.regex.Pattern ref = java.util.regex.Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    java.util.regex.Pattern androidAttr = java.util.regex.Pattern.compile("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"");
    for (Path p : xml) {
      String s = Files.readString(p), t = def.matcher(s).replaceAll("");
      for (int i = 0; i < 5 && t.contains("@macro/"); i++)
        t = ref.matcher(t).replaceAll(r -> java.util.regex.Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
      t = androidAttr.matcher(t).replaceAll("<attr name=\"$1\"");
      t = t.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      if (p.getParent().getFileName().toString().startsWith("layout")) t = t.replace("\"@id/", "\"@+id/");
      if (!t.equals(s)) Files.writeString(p, t);
    }
  }
}
