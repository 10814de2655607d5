// Android build step for a Maven project without the Android SDK or Gradle.
// Run by exec-maven-plugin as `java tools/AndroidBuild.java --key=value ...` (JDK 11+ single-file launch).
//
//  1. Extracts each AAR's classes.jar (and libs/*.jar) into target/classes (test-scope AARs into
//     target/test-classes), so javac, kotlinc, surefire and exec see them; extracts res/ + manifest.
//  2. Merges the AARs' manifests into the app manifest (components, permissions; ${applicationId}).
//  3. Runs Debian's aapt (API-29 framework-res) over src/main/res + the AARs' res (app first, so it wins):
//     app R.java, R.txt and resources.ap_ (binary resources for Robolectric). Before that it rewrites what
//     only aapt2 accepts (<id name=../>, format= on android: attrs), declares every @+id up front, and strips
//     data binding <layout> files the way the data binding compiler does (copies under target/android).
//  4. Writes each library's R.java from its R.txt with the app's final ids (as the Android Gradle plugin does).
//  0. Stages src/main/java, less the pom's app.excludes patterns, as the compilers' source root.
//  5. Writes com/android/tools/test_config.properties into target/test-classes: Robolectric 4.18.1 reads
//     android_merged_manifest, android_resource_apk and android_custom_package (assets go into the .ap_).
// Every step is skipped when its inputs have not changed.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Everything runs in one pass of main, and each step's outputs live under the work directory. The
 * only static state is opt, which main fills before any other call and which mergeManifests reads
 * again for min-sdk and target-sdk.
 */
public class AndroidBuild {
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  /**
   * Attributes in this namespace, and any xmlns declaration whose value is this URI, are removed
   * from the merged manifest and from stripped layouts; tools:node="remove" marks manifest
   * elements that are dropped.
   */
  static final String TOOLS_NS = "http://schemas.android.com/tools";
  static Map<String, String> opt = new HashMap<>();

  /**
   * name is the AAR file name less ".aar", and dir is its extraction folder. pkg is null when the
   * AAR has no manifest or an empty package attribute. hasRes is checked after extraction, and
   * test is true when the AAR appears only in the aars-test list.
   */
  record Lib(String name, Path dir, String pkg, boolean hasRes, boolean test) {}

  public static void main(String[] args) throws Exception {
    long t0 = System.currentTimeMillis();
    for (String a : args) {
      int eq = a.indexOf('=');
      // Each argument must look like --key=value: the first two characters are dropped as the
      // prefix, so "--work=target/android" gives key "work" and value "target/android". An
      // argument without '=' makes substring throw.
      opt.put(a.substring(2, eq), a.substring(eq + 1));
    }
    Path work = Paths.get(opt.get("work"));
    Path classes = Paths.get(opt.get("classes"));
    Path testClasses = Paths.get(opt.get("test-classes"));
    Path gen = Paths.get(opt.get("gen"));
    Files.createDirectories(work);
    // Staging depends on no other step and only runs when a sources option is given.
    if (opt.containsKey("sources")) stageSources(Paths.get(opt.get("sources")), Paths.get(opt.get("staged")), opt.getOrDefault("excludes", ""));

    List<Path> mainAars = readList(Paths.get(opt.get("aars-main")));
    // The aars-test list holds every AAR, main and test scope alike, so an AAR counts as test
    // scope exactly when it is missing from the aars-main list.
    List<Path> allAars = readList(Paths.get(opt.get("aars-test")));
    Set<Path> mainSet = new HashSet<>(mainAars);

    // 1. AARs (an AAR gone from the dependencies takes its extracted classes with it)
    List<Lib> libs = new ArrayList<>();
    int extracted = 0;
    Set<String> current = new HashSet<>();
    // Uses the same ".aar" stripping as the folder names built below, so the names compare equal
    // with the extraction folders.
    for (Path aar : allAars) current.add(aar.getFileName().toString().replaceAll("\\.aar$", ""));
    if (Files.isDirectory(work.resolve("aar"))) {
      try (var old = Files.list(work.resolve("aar"))) {
        for (Path dir : (Iterable<Path>) old::iterator) {
          // Removes both the extraction folder and the class files it had copied into the classes
          // output.
          if (!current.contains(dir.getFileName().toString())) dropExtracted(dir);
        }
      }
    }
    for (Path aar : allAars) {
      boolean test = !mainSet.contains(aar);
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = work.resolve("aar").resolve(name);
      Path outClasses = test ? testClasses : classes;
      Path stamp = dir.resolve(".stamp");
      // The stamp key joins the AAR path, size, modification time and output folder. Moving an AAR
      // between main and test scope changes outClasses, which forces a new extraction, so its
      // classes move with it.
      String key = aar + "|" + Files.size(aar) + "|" + Files.getLastModifiedTime(aar) + "|" + outClasses;
      if (!(Files.exists(stamp) && Files.readString(stamp).equals(key)
          && Files.exists(outClasses))) {
        // Clearing first deletes the class files recorded by the previous extraction, so a newer
        // AAR with fewer classes leaves none of the old ones behind.
        dropExtracted(dir);
        Files.createDirectories(dir);
        extractAar(aar, dir, outClasses);
        // Values files are normalized once, right after extraction; later runs are skipped by the
        // stamp and reuse the rewritten files.
        normalizeRes(dir.resolve("res"));
        // The stamp is written last, so an extraction that fails midway has no matching stamp and
        // is redone on the next run.
        Files.writeString(stamp, key);
        extracted++;
      }
      // The package is read on every run, including runs that skipped extraction, because later
      // steps need it for each library.
      String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
      libs.add(new Lib(name, dir, pkg, Files.isDirectory(dir.resolve("res")), test));
    }

    // 2. manifest merge
    Path appManifest = Paths.get(opt.get("manifest"));
    Path merged = work.resolve("AndroidManifest.xml");
    // appPkg is the app manifest's package attribute, which is an empty string when that attribute
    // is absent.
    String appPkg = mergeManifests(appManifest, libs, merged);

    // 3. aapt (only the main-scope libraries' resources: test-only AARs have none that the app uses)
    Path srcRes = Paths.get(opt.get("res"));
    Path res = work.resolve("app/res");
    // aapt reads this copy, not src/main/res, so that values files are normalized and data binding
    // layouts are stripped.
    syncRes(srcRes, res);
    Path assets = Paths.get(opt.get("assets"));
    Path apk = work.resolve("resources.ap_");
    Path rtxt = work.resolve("R.txt");
    // -m makes package folders under the -J folder, --output-text-symbols writes R.txt into the
    // work folder (hence rtxt), and --auto-add-overlay lets later -S folders add resources the
    // earlier ones lack.
    List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", merged.toString(), "-I", opt.get("framework"),
        "-J", gen.toString(), "--output-text-symbols", work.toString(), "-F", apk.toString()));
    // inputs lists every file or folder whose size and modification time feed the fingerprint that
    // decides whether aapt reruns.
    List<Path> inputs = new ArrayList<>(List.of(merged));
    if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); inputs.add(res); }
    for (Lib l : libs) {
      if (l.hasRes() && !l.test()) { cmd.add("-S"); cmd.add(l.dir().resolve("res").toString()); inputs.add(l.dir().resolve("res")); }
    }
    // aapt1 resolves @id/x only after x was defined; aapt2 collects ids first. Declare every @+id up front.
    Path ids = work.resolve("ids/res");
    // At this point inputs holds the merged manifest, the app res copy and the main-scope library
    // res folders, so all of them are scanned for @+id. Assets are added only afterwards and are
    // never scanned.
    writeIds(inputs, ids);
    // The generated ids folder is the last -S argument. Its content derives from the scanned
    // inputs, so it needs no fingerprint entry of its own.
    cmd.add("-S"); cmd.add(ids.toString());
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); inputs.add(assets); }
    String fp = fingerprint(cmd, inputs);
    Path aaptStamp = work.resolve("aapt.stamp");
    boolean ranAapt = false;
    // aapt reruns when the fingerprint differs or when any of its outputs is missing.
    if (!(Files.exists(aaptStamp) && Files.readString(aaptStamp).equals(fp) && Files.exists(apk) && Files.exists(rtxt)
        && Files.isDirectory(gen))) {
      // Clearing gen removes the R.java of libraries that have since left the build.
      deleteTree(gen);
      Files.createDirectories(gen);
      // The stamp is deleted before aapt runs. A failed run exits the JVM inside run, leaving no
      // stamp, so the next build retries.
      Files.deleteIfExists(aaptStamp);
      run(cmd);
      // 4. library R classes from their R.txt, values from the app's R.txt
      Map<String, String> appSymbols = readSymbols(rtxt);
      // Seeding the set with the app package stops a library that shares it from overwriting the
      // app's R.java. Since add returns false on a repeat, only the first library with a given
      // package gets an R.java.
      Set<String> done = new HashSet<>(Set.of(appPkg));
      for (Lib l : libs) {
        if (l.test() || l.pkg() == null || !done.add(l.pkg())) continue;
        Path libR = l.dir().resolve("R.txt");
        if (!Files.exists(libR)) {
          if (!l.hasRes()) continue;
          libR = rtxt; // resources but no R.txt: give it every symbol
        }
        // An empty R.txt declares no symbols, so no R class is written for that library.
        if (Files.size(libR) == 0) continue;
        writeLibraryR(l.pkg(), libR, appSymbols, gen);
      }
      Files.writeString(aaptStamp, fp);
      ranAapt = true;
    }

    // 5. Robolectric's build-system config
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    // esc escapes backslashes and colons, which carry meaning in the properties format.
    String props = "android_merged_manifest=" + esc(merged.toAbsolutePath()) + "\n"
        + "android_resource_apk=" + esc(apk.toAbsolutePath()) + "\n"
        + "android_custom_package=" + appPkg + "\n";
    // The file is rewritten only when its content changes, so an unchanged build leaves its
    // modification time alone.
    if (!Files.exists(cfg) || !Files.readString(cfg).equals(props)) Files.writeString(cfg, props);

    System.out.printf("[android] %d AARs (%d extracted), package %s, aapt %s, %d ms%n",
        libs.size(), extracted, appPkg, ranAapt ? "ran" : "up to date", System.currentTimeMillis() - t0);
  }

  /** Mirrors src into dst without the files that match one of the glob patterns (one a line). */
  static void stageSources(Path src, Path dst, String excludes) throws IOException {
    // Patterns are split on any line break, trimmed, and blank lines are ignored. Each glob is
    // matched against the path relative to src, such as com/example/Foo.java.
    List<PathMatcher> excluded = new ArrayList<>();
    for (String line : excludes.split("\\R")) {
      if (!line.isBlank()) excluded.add(FileSystems.getDefault().getPathMatcher("glob:" + line.trim()));
    }
    Set<Path> keep = new HashSet<>();
    int left = 0;
    try (var s = Files.walk(src)) {
      for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
        Path rel = src.relativize(f);
        // left counts the excluded files, for the summary line only.
        if (excluded.stream().anyMatch(m -> m.matches(rel))) { left++; continue; }
        Path to = dst.resolve(rel.toString());
        keep.add(to);
        // A copy is skipped when size and modification time match. COPY_ATTRIBUTES carries the
        // source time over, which is what lets this check succeed on the next run.
        if (Files.exists(to) && Files.getLastModifiedTime(to).equals(Files.getLastModifiedTime(f))
            && Files.size(to) == Files.size(f)) continue;
        Files.createDirectories(to.getParent());
        Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
      }
    }
    // Reverse order visits children before their parents, so stale files go first and then any
    // folders they leave empty. dst itself is kept.
    if (Files.isDirectory(dst)) {
      try (var s = Files.walk(dst)) {
        for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
          if (Files.isRegularFile(f) && !keep.contains(f)) Files.delete(f);
          else if (Files.isDirectory(f) && !f.equals(dst) && isEmptyDir(f)) Files.delete(f);
        }
      }
    }
    System.out.printf("[android] %d sources staged, %d left out by app.excludes%n", keep.size(), left);
  }

  /**
   * aapt2-only syntax in values files that Debian's aapt (aapt1) rejects:
   * {@code <id name="x"/>} -> {@code <item type="id" name="x"/>}, and a format on a framework attr
   * inside a declare-styleable ({@code <attr name="android:alpha" format="float"/>}).
   */
  static final java.util.regex.Pattern ID_TAG = java.util.regex.Pattern.compile("<id(\\s[^>]*?)\\s*(/>|>\\s*</id>)");
  /**
   * Matches an entire <attr ...> start tag whose name begins with "android:".
   */
  static final java.util.regex.Pattern ANDROID_ATTR = java.util.regex.Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>");

  static String normalizeValues(String xml) {
    String out = ID_TAG.matcher(xml).replaceAll("<item type=\"id\"$1/>");
    var m = ANDROID_ATTR.matcher(out);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      // The format attribute is removed only inside the matched tag, so <attr name="android:alpha"
      // format="float"/> becomes <attr name="android:alpha"/>. quoteReplacement keeps any $ or \
      // in the tag literal.
      m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(m.group().replaceAll("\\sformat=\"[^\"]*\"", "")));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  /**
   * True only for an .xml file directly inside a top-level res folder whose name starts with
   * "values", such as res/values-v21/styles.xml. Deeper files and files lying directly in res do
   * not match.
   */
  static boolean isValuesXml(Path res, Path f) {
    return f.getParent() != null && f.getParent().getParent() != null && f.getParent().getParent().equals(res)
        && f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml");
  }

  static void normalizeRes(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    try (var s = Files.walk(res)) {
      for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
        if (!isValuesXml(res, f)) continue;
        String xml = Files.readString(f, StandardCharsets.UTF_8);
        String n = normalizeValues(xml);
        // A file is written back only when normalization changed it.
        if (!n.equals(xml)) Files.writeString(f, n, StandardCharsets.UTF_8);
      }
    }
  }

  /** Mirrors src/main/res into dst (normalized values files), deleting what src no longer has. */
  static void syncRes(Path src, Path dst) throws IOException {
    Set<Path> keep = new HashSet<>();
    if (Files.isDirectory(src)) {
      try (var s = Files.walk(src)) {
        for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
          Path rel = src.relativize(f);
          Path out = dst.resolve(rel.toString());
          keep.add(out);
          // Non-XML files are skipped when their times match. XML files always go through the
          // transform below, and the byte comparison decides whether they are rewritten.
          if (Files.exists(out) && Files.getLastModifiedTime(out).equals(Files.getLastModifiedTime(f))
              && !f.toString().endsWith(".xml")) continue;
          Files.createDirectories(out.getParent());
          byte[] data = Files.readAllBytes(f);
          if (isValuesXml(src, f)) data = normalizeValues(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
          else if (rel.getNameCount() == 2 && rel.getName(0).toString().startsWith("layout") && f.toString().endsWith(".xml")) {
            data = stripDataBinding(rel, data);
          }
          // An output is written only when its bytes differ, and it then takes the source's
          // modification time. Unchanged outputs therefore keep their times, and the aapt
          // fingerprint, which hashes times, stays stable.
          if (!Files.exists(out) || !Arrays.equals(Files.readAllBytes(out), data)) {
            Files.write(out, data);
            Files.setLastModifiedTime(out, Files.getLastModifiedTime(f));
          }
        }
      }
    }
    if (Files.isDirectory(dst)) {
      try (var s = Files.walk(dst)) {
        for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
          if (Files.isRegularFile(f) && !keep.contains(f)) Files.delete(f);
          else if (Files.isDirectory(f) && !f.equals(dst) && isEmptyDir(f)) Files.delete(f);
        }
      }
    }
  }

  /**
   * Captures the name in references such as @+id/title; dots are allowed in names.
   */
  static final java.util.regex.Pattern PLUS_ID = java.util.regex.Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

  static void writeIds(List<Path> resDirs, Path out) throws IOException {
    // A TreeSet removes duplicates and sorts the names, so the same inputs always yield identical
    // ids.xml bytes.
    TreeSet<String> names = new TreeSet<>();
    for (Path res : resDirs) {
      if (!Files.isDirectory(res)) continue;
      try (var s = Files.walk(res)) {
        // The merged manifest is a single file, and walking a file yields just that file, so the
        // manifest is scanned as well.
        for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
          var m = PLUS_ID.matcher(Files.readString(f, StandardCharsets.UTF_8));
          while (m.find()) names.add(m.group(1));
        }
      }
    }
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String n : names) sb.append("  <item type=\"id\" name=\"").append(n).append("\"/>\n");
    sb.append("</resources>\n");
    Path f = out.resolve("values/ids.xml");
    Files.createDirectories(f.getParent());
    // The file is rewritten only when its content differs.
    if (!Files.exists(f) || !Files.readString(f).contentEquals(sb)) Files.writeString(f, sb);
  }

  /**
   * What the data binding compiler does to a {@code <layout>} file before aapt sees it: drops
   * {@code <layout>} and {@code <data>}, removes the {@code @{...}} / {@code @={...}} attributes, tags the root
   * {@code layout/NAME_0} (folder as written, e.g. layout-land/NAME_0) and each other element that had an
   * expression {@code binding_N}, N = 1, 2, ... in document order. The generated *BindingImpl classes must agree
   * (their bindings[N] and the mapper's tag strings); {@code <merge>} roots and {@code <include>} bindings are
   * not handled.
   */
  static byte[] stripDataBinding(Path rel, byte[] data) {
    String xml = new String(data, StandardCharsets.UTF_8);
    // A quick text check lets ordinary layouts through without parsing them.
    if (!xml.contains("<layout")) return data;
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(data));
      Element layout = d.getDocumentElement();
      if (!layout.getTagName().equals("layout")) return data;
      Element root = null;
      // The last child element that is not <data> becomes the new root.
      for (Element c : children(layout)) if (!c.getTagName().equals("data")) root = c;
      if (root == null || root.getTagName().equals("merge")) {
        System.out.println("[android] " + rel + ": <merge> data binding layouts are not supported");
        return data;
      }
      NamedNodeMap attrs = layout.getAttributes();
      for (int i = 0; i < attrs.getLength(); i++) {
        Attr a = (Attr) attrs.item(i);
        // Namespace declarations move from <layout> onto the new root unless the root already
        // declares them, so prefixes such as android: stay bound once <layout> is gone.
        if (a.getName().startsWith("xmlns") && !root.hasAttribute(a.getName())) {
          root.setAttributeNS("http://www.w3.org/2000/xmlns/", a.getName(), a.getValue());
        }
      }
      d.removeChild(layout);
      d.appendChild(root);
      String name = rel.getFileName().toString().replaceAll("\\.xml$", "");
      removeExpressions(root);
      // For layout-land/main.xml this sets android:tag to "layout-land/main_0". Expressions on the
      // root were already removed just above, so tagBound only numbers its descendants.
      root.setAttributeNS(ANDROID_NS, "android:tag", rel.getName(0) + "/" + name + "_0");
      // The counter is a one-element array so every recursive call shares it. It starts at 1
      // because 0 belongs to the root.
      tagBound(root, new int[] {1});
      stripTools(root);
      var t = TransformerFactory.newInstance().newTransformer();
      StringWriter sw = new StringWriter();
      t.transform(new DOMSource(d), new StreamResult(sw));
      return sw.toString().getBytes(StandardCharsets.UTF_8);
    } catch (Exception e) {
      // Any parse or transform error is rethrown with the layout's relative path attached.
      throw new RuntimeException(rel + ": " + e, e);
    }
  }

  static boolean removeExpressions(Element e) {
    boolean had = false;
    NamedNodeMap attrs = e.getAttributes();
    // Walking backwards keeps the remaining indices valid while attributes are removed from the
    // live NamedNodeMap.
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) attrs.item(i);
      // Values are trimmed, so " @{user.name}" is also treated as an expression.
      String v = a.getValue().trim();
      if (v.startsWith("@{") || v.startsWith("@={")) { e.removeAttributeNode(a); had = true; }
    }
    return had;
  }

  /**
   * Traversal is depth-first with each parent before its children, which is document order. A root
   * containing a plain LinearLayout that holds two bound TextViews tags them binding_1 and
   * binding_2.
   */
  static void tagBound(Element parent, int[] next) {
    for (Element c : children(parent)) {
      // An <include> has its expressions removed but receives no tag and uses no number.
      if (removeExpressions(c) && !c.getTagName().equals("include")) {
        c.setAttributeNS(ANDROID_NS, "android:tag", "binding_" + next[0]++);
      }
      tagBound(c, next);
    }
  }

  static boolean isEmptyDir(Path d) throws IOException {
    try (var s = Files.list(d)) { return s.findAny().isEmpty(); }
  }

  /**
   * For example, C:\work becomes C\:\\work.
   */
  static String esc(Path p) { return p.toString().replace("\\", "\\\\").replace(":", "\\:"); }

  /**
   * Entries are split on File.pathSeparator, ';' on Windows and ':' elsewhere. A missing list file
   * yields an empty list, so that scope has no AARs.
   */
  static List<Path> readList(Path f) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.exists(f)) return out;
    for (String s : Files.readString(f).trim().split(File.pathSeparator)) {
      if (!s.isBlank()) out.add(Paths.get(s.trim()));
    }
    return out;
  }

  /** Deletes an AAR's extraction dir and the class files it put into target/(test-)classes. */
  static void dropExtracted(Path dir) throws IOException {
    Path list = dir.resolve(".classes");
    if (Files.exists(list)) {
      // The .classes list holds the output paths unzipClasses recorded. Only those files are
      // deleted; the folders they created in the classes output stay.
      for (String f : Files.readAllLines(list)) if (!f.isBlank()) Files.deleteIfExists(Paths.get(f));
    }
    deleteTree(dir);
  }

  static void extractAar(Path aar, Path dir, Path outClasses) throws IOException {
    Files.createDirectories(outClasses);
    List<String> written = new ArrayList<>();
    try (ZipFile z = new ZipFile(aar.toFile())) {
      for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
        ZipEntry en = e.nextElement();
        String n = en.getName();
        if (en.isDirectory()) continue;
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          try (ZipInputStream jin = new ZipInputStream(z.getInputStream(en))) {
            unzipClasses(jin, outClasses, written);
          }
        } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")
            || n.startsWith("assets/")) {
          Path out = dir.resolve(n).normalize();
          // Entries whose normalized path would fall outside the extraction folder are skipped.
          if (!out.startsWith(dir)) continue;
          Files.createDirectories(out.getParent());
          try (InputStream in = z.getInputStream(en)) {
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
    }
    // The list is written after every entry is handled, and dropExtracted reads it back on the
    // next re-extraction or removal.
    Files.write(dir.resolve(".classes"), written);
  }

  static void unzipClasses(ZipInputStream jin, Path outClasses, List<String> written) throws IOException {
    for (ZipEntry je; (je = jin.getNextEntry()) != null; ) {
      String n = je.getName();
      if (je.isDirectory()) continue;
      // Jar manifests, signature files, module-info.class and META-INF/versions entries are
      // skipped, so they never enter the shared classes folder.
      if (n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")
          || n.equals("module-info.class") || n.startsWith("META-INF/versions/")) continue;
      Path out = outClasses.resolve(n).normalize();
      if (!out.startsWith(outClasses)) continue;
      Files.createDirectories(out.getParent());
      // REPLACE_EXISTING means a later jar, or a later AAR, overwrites a same-named file already
      // written to the shared output.
      Files.copy(jin, out, StandardCopyOption.REPLACE_EXISTING);
      written.add(out.toString());
    }
  }

  static String manifestPackage(Path manifest) throws Exception {
    if (!Files.exists(manifest)) return null;
    Document d = parse(manifest, null);
    String p = d.getDocumentElement().getAttribute("package");
    return p.isEmpty() ? null : p;
  }

  static Document parse(Path f, String appPkg) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    String xml = Files.readString(f, StandardCharsets.UTF_8);
    // When appPkg is given, every ${applicationId} is replaced in the raw text before parsing;
    // with null the placeholder stays as written.
    if (appPkg != null) xml = xml.replace("${applicationId}", appPkg);
    return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
  }

  static String key(Element e) {
    // For <activity android:name="a.B"> the key is "activity|a.B". An element without android:name
    // gets "tag|", which is how "uses-sdk|" is found.
    return e.getTagName() + "|" + e.getAttributeNS(ANDROID_NS, "name");
  }

  static List<Element> children(Element e) {
    // Returns a snapshot of the element children, so callers can remove or insert nodes while
    // looping over it.
    List<Element> out = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) out.add((Element) n);
    }
    return out;
  }

  static Element child(Element parent, String key) {
    // Returns the first child with the given key, or null.
    for (Element c : children(parent)) if (key(c).equals(key)) return c;
    return null;
  }

  /** Adds the libraries' components and permissions to the app manifest (app entries win). */
  static String mergeManifests(Path appManifest, List<Lib> libs, Path out) throws Exception {
    Document app = parse(appManifest, null);
    Element root = app.getDocumentElement();
    String appPkg = root.getAttribute("package");
    Element application = null;
    // When there are several <application> elements, the last one is used.
    for (Element c : children(root)) if (c.getTagName().equals("application")) application = c;
    if (application == null) {
      application = app.createElement("application");
      root.appendChild(application);
    }
    // Without a uses-sdk element, one is inserted as the first child using the min-sdk and
    // target-sdk options, 21 and 29 by default.
    if (child(root, "uses-sdk|") == null) {
      Element sdk = app.createElement("uses-sdk");
      sdk.setAttributeNS(ANDROID_NS, "android:minSdkVersion", opt.getOrDefault("min-sdk", "21"));
      sdk.setAttributeNS(ANDROID_NS, "android:targetSdkVersion", opt.getOrDefault("target-sdk", "29"));
      root.insertBefore(sdk, root.getFirstChild());
    }
    for (Lib l : libs) {
      if (l.test()) continue;
      Path m = l.dir().resolve("AndroidManifest.xml");
      if (!Files.exists(m)) continue;
      // Library manifests are parsed with ${applicationId} replaced by the app package, so their
      // component and permission names resolve against the app.
      Element lroot = parse(m, appPkg).getDocumentElement();
      for (Element c : children(lroot)) {
        switch (c.getTagName()) {
          case "uses-permission", "permission", "uses-feature" -> {
            // A permission or feature is added only when the root has no element with the same tag
            // and android:name, and it is placed before <application>.
            if (child(root, key(c)) == null) root.insertBefore(app.importNode(c, true), application);
          }
          case "application" -> mergeChildren(app, application, c);
          default -> { }
        }
      }
    }
    // tools:node="remove" elements must be dropped before stripTools erases the attribute that
    // marks them.
    removeToolsRemoved(root);
    stripTools(root);
    // Blank text is removed so the indenting transformer does not mix old whitespace with new
    // indentation.
    stripBlankText(root);
    var t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
    StringWriter sw = new StringWriter();
    t.transform(new DOMSource(app), new StreamResult(sw));
    // The merged manifest is an aapt fingerprint input, so it is rewritten only when its content
    // changes; otherwise its time stays and aapt does not rerun.
    if (!Files.exists(out) || !Files.readString(out).contentEquals(sw.getBuffer())) Files.writeString(out, sw.toString());
    return appPkg;
  }

  static void mergeChildren(Document app, Element into, Element from) {
    for (Element c : children(from)) {
      // Elements without android:name, such as intent-filter, share the key "intent-filter|", so a
      // library's element merges into the app's first element of that tag.
      Element existing = child(into, key(c));
      if (existing == null) {
        into.appendChild(app.importNode(c, true));
      } else if (!"remove".equals(existing.getAttributeNS(TOOLS_NS, "node"))) {
        mergeChildren(app, existing, c);
      }
    }
  }

  static void removeToolsRemoved(Element e) {
    for (Element c : children(e)) {
      // children returns a snapshot list, so removing a child does not disturb this loop.
      if ("remove".equals(c.getAttributeNS(TOOLS_NS, "node"))) e.removeChild(c);
      else removeToolsRemoved(c);
    }
  }

  static void stripBlankText(Node e) {
    for (Node n = e.getFirstChild(); n != null; ) {
      // The next sibling is read before any removal, because a removed node no longer links to its
      // siblings.
      Node next = n.getNextSibling();
      if (n.getNodeType() == Node.TEXT_NODE && n.getTextContent().isBlank()) e.removeChild(n);
      else if (n instanceof Element) stripBlankText(n);
      n = next;
    }
  }

  static void stripTools(Element e) {
    NamedNodeMap attrs = e.getAttributes();
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) attrs.item(i);
      // The second check also removes the xmlns:tools declaration, whose value is the tools URI.
      if (TOOLS_NS.equals(a.getNamespaceURI()) || TOOLS_NS.equals(a.getValue())) e.removeAttributeNode(a);
    }
    for (Element c : children(e)) stripTools(c);
  }

  static String fingerprint(List<String> cmd, List<Path> inputs) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    // Joining the arguments with NUL keeps cases like ["a b"] and ["a", "b"] from hashing the
    // same.
    md.update(String.join("\0", cmd).getBytes(StandardCharsets.UTF_8));
    for (Path in : inputs) {
      if (!Files.exists(in)) continue;
      try (var s = Files.walk(in)) {
        // Sorting gives a stable walk order. Only each file's path, size and modification time are
        // hashed, not its contents.
        for (Path p : (Iterable<Path>) s.sorted()::iterator) {
          if (Files.isRegularFile(p)) {
            md.update((p + "|" + Files.size(p) + "|" + Files.getLastModifiedTime(p).toMillis() + "\n")
                .getBytes(StandardCharsets.UTF_8));
          }
        }
      }
    }
    return HexFormat.of().formatHex(md.digest());
  }

  static void run(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // All output is read before waitFor, so aapt cannot block on a full pipe.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println(out);
      System.err.println("[android] failed (" + rc + "): " + String.join(" ", cmd));
      // A non-zero exit code ends the whole JVM with that same code, after printing aapt's output
      // and the command line.
      System.exit(rc);
    }
    // Output from successful runs is shown only when the android.verbose system property is true.
    if (!out.isBlank() && Boolean.getBoolean("android.verbose")) System.out.println(out);
  }

  /** "class name" -> "type value" from an R.txt. */
  static Map<String, String> readSymbols(Path rtxt) throws IOException {
    Map<String, String> m = new HashMap<>();
    for (String line : Files.readAllLines(rtxt)) {
      // The line "int id title 0x7f080001" maps "id title" to "int 0x7f080001". The limit of 4
      // keeps a styleable array such as "{ 0x1, 0x2 }" intact as the last field.
      String[] p = line.split(" ", 4);
      if (p.length == 4) m.put(p[1] + " " + p[2], p[0] + " " + p[3]);
    }
    return m;
  }

  static void writeLibraryR(String pkg, Path libR, Map<String, String> app, Path gen) throws IOException {
    // A TreeMap sorts the nested classes by name; fields keep the order of the library's R.txt.
    Map<String, StringBuilder> byClass = new TreeMap<>();
    int missing = 0;
    for (String line : Files.readAllLines(libR)) {
      String[] p = line.split(" ", 4);
      if (p.length != 4) continue;
      String v = app.get(p[1] + " " + p[2]);
      // a symbol of an older dependency version that the resolved one dropped: no such resource here
      if (v == null) { missing++; v = p[0] + (p[0].equals("int") ? " 0x0" : " { }"); }
      // The type comes from the app's entry, so "int 0x7f080001" gives type "int" and value
      // "0x7f080001".
      String type = v.substring(0, v.indexOf(' '));
      String value = v.substring(v.indexOf(' ') + 1);
      byClass.computeIfAbsent(p[1], k -> new StringBuilder())
          .append("    public static final ").append(type).append(' ').append(p[2]).append(" = ")
          .append(value).append(";\n");
    }
    StringBuilder src = new StringBuilder("/* Generated by tools/AndroidBuild.java from R.txt. */\npackage ")
        .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    byClass.forEach((cls, body) -> src.append("  public static final class ").append(cls)
        .append(" {\n    private ").append(cls).append("() {}\n").append(body).append("  }\n"));
    src.append("}\n");
    // Package com.example.lib is written to gen/com/example/lib/R.java.
    Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, src);
    if (missing > 0 && Boolean.getBoolean("android.verbose")) System.out.println("[android] " + pkg + ": " + missing + " symbols not in the app's R.txt");
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (var s = Files.walk(p)) {
      // Reverse order deletes each folder's contents before the folder itself.
      for (Path q : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(q);
    }
  }
}
