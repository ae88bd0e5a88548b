// Build helper, run by maven-antrun-plugin with Java's single-file source launcher
// (java -cp <jetifier jars> tools/AarPrep.java <aar-list-file> <out-dir> <classes-dir>).
//
// 1. reads the .aar paths that maven-dependency-plugin:build-classpath wrote (Maven's
//    resolution order, so a library comes before the libraries it depends on),
// 2. jetifies every AAR that still uses the old support library (android.support.*)
//    and has no androidx reference (like Gradle's android.enableJetifier=true),
// 3. unzips each AAR into <out-dir>/<group>_<artifact>-<version>/ (skipped when up to date) and
//    rewrites aapt2-only <id name="x"/> in values files to <item type="id" name="x"/> for aapt 1,
// 4. writes <out-dir>/aapt.properties for the aapt call in the pom:
//      aar.res.args    = -S <dir> for every AAR with a non-empty res/ (in resolution order)
//      aar.assets.args = -A <dir> for every AAR with a non-empty assets/
//      aar.packages    = manifest packages of the AARs that have resources (R.txt not empty),
//                        for aapt --extra-packages, so each library gets its own R class.
// 5. when the AAR list differs from the last run, deletes <classes-dir> (target/classes), into which
//    the pom unzips the AAR classes, so classes of replaced versions do not linger.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class AarPrep {
    /**
     * The leading whitespace makes this match an attribute such as ` package="com.example.lib"` in
     * the manifest, giving com.example.lib in group 1; only the first match is used.
     */
    private static final Pattern PACKAGE = Pattern.compile("\\spackage\\s*=\\s*\"([^\"]+)\"");
    /**
     * Null until the first AAR that needs jetifying, then reused for every later AAR in the same
     * run.
     */
    private static Processor jetifier;

    public static void main(String[] args) throws Exception {
        Path listFile = Paths.get(args[0]);
        Path out = Paths.get(args[1]);
        Path classesDir = Paths.get(args[2]);
        Files.createDirectories(out);
        // Entries are separated by File.pathSeparator; trimming keeps a trailing newline from
        // making the comparison with aars.last fail.
        String cp = Files.readString(listFile).trim();
        Path lastList = out.resolve("aars.last");
        // This runs before any extraction, so a missing or changed list clears classesDir once and
        // records the new list for the next run.
        if (!Files.exists(lastList) || !Files.readString(lastList).trim().equals(cp)) {
            deleteTree(classesDir);
            Files.writeString(lastList, cp);
        }
        List<Path> aars = new ArrayList<>();
        if (!cp.isEmpty()) {
            for (String s : cp.split(File.pathSeparator)) {
                // Plain jars on the classpath are skipped; only AARs are prepared.
                if (s.endsWith(".aar")) aars.add(Paths.get(s));
            }
        }
        StringBuilder res = new StringBuilder();
        StringBuilder assets = new StringBuilder();
        Set<String> packages = new LinkedHashSet<>();
        for (Path aar : aars) {
            // .../<group as dirs>/<artifact>/<version>/<artifact>-<version>.aar
            Path versionDir = aar.getParent();
            // For .../org/foo/bar/v/bar-v.aar, versionDir is v, groupLast is foo and name becomes
            // foo_bar-v, so only the last group segment is used.
            Path groupLast = versionDir.getParent().getParent();
            String base = aar.getFileName().toString().replaceAll("\\.aar$", "");
            String name = groupLast.getFileName() + "_" + base;
            Path dir = out.resolve(name);
            Path stamp = out.resolve(name + ".stamp");
            // The AAR is re-extracted when there is no stamp or the stamp is older than the AAR;
            // the stamp is written only after unzip and rewrite finish, so an interrupted run
            // repeats the work.
            if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                // Clearing first keeps files dropped from a newer AAR from lingering in the
                // extracted tree.
                deleteTree(dir);
                Path src = aar;
                if (needsJetifier(aar)) {
                    // The jetified copy sits in out beside the extracted directory, and the
                    // cleanup below keeps it.
                    src = out.resolve(name + "-jetified.aar");
                    jetify(aar, src);
                    System.out.println("[AarPrep] jetified " + aar.getFileName());
                }
                unzip(src, dir);
                // This must come after unzip because it edits the extracted values files in place.
                rewriteIdTags(dir.resolve("res"));
                // Only the stamp's modification time is compared; its content, the source path, is
                // not read back.
                Files.writeString(stamp, src.toString());
            }
            Path resDir = dir.resolve("res");
            if (nonEmpty(resDir)) res.append(" -S ").append(resDir);
            Path assetsDir = dir.resolve("assets");
            if (nonEmpty(assetsDir)) assets.append(" -A ").append(assetsDir);
            Path rTxt = dir.resolve("R.txt");
            // When R.txt exists, its size decides; without it, the result falls back to whether
            // res holds any file, so an empty R.txt excludes the package even when res has files.
            boolean hasR = Files.exists(rTxt) ? Files.size(rTxt) > 0 : nonEmpty(resDir);
            Path manifest = dir.resolve("AndroidManifest.xml");
            // Because packages is a LinkedHashSet, a package named by two AARs appears once, in
            // first-seen order.
            if (hasR && Files.exists(manifest)) {
                Matcher m = PACKAGE.matcher(Files.readString(manifest));
                if (m.find()) packages.add(m.group(1));
            }
        }
        // drop AARs left from an earlier dependency set (their classes stay in target/classes
        // until `mvn clean`, so clean after changing versions)
        Set<String> keep = new java.util.HashSet<>(Set.of("aars.txt", "aars.last", "aapt.properties"));
        for (Path aar : aars) {
            // This must build the same name as the loop above, or freshly extracted directories
            // and stamps would be deleted here.
            String n = aar.getParent().getParent().getParent().getFileName() + "_"
                    + aar.getFileName().toString().replaceAll("\\.aar$", "");
            keep.add(n); keep.add(n + ".stamp"); keep.add(n + "-jetified.aar");
        }
        try (Stream<Path> s = Files.list(out)) {
            // Casting the stream to Iterable lets deleteTree's IOException propagate, which a
            // forEach lambda would not allow.
            for (Path p : (Iterable<Path>) s::iterator) {
                if (!keep.contains(p.getFileName().toString())) deleteTree(p);
            }
        }
        // trim drops the leading space of the first argument, and backslashes become forward
        // slashes because backslash is an escape character in properties files; packages are
        // joined with colons, the separator aapt's --extra-packages takes.
        String props = "aar.res.args=" + res.toString().trim().replace("\\", "/") + "\n"
                + "aar.assets.args=" + assets.toString().trim().replace("\\", "/") + "\n"
                + "aar.packages=" + String.join(":", packages) + "\n";
        Path propsFile = out.resolve("aapt.properties");
        // rewrite only on change: the pom skips aapt while resources.ap_ is newer than this file and src/main/res
        if (!Files.exists(propsFile) || !Files.readString(propsFile).equals(props)) Files.writeString(propsFile, props);
        System.out.println("[AarPrep] " + aars.size() + " AARs, " + packages.size() + " library R packages");
    }

    /** True if the AAR's classes, layouts or manifest use android.support.* and nothing from androidx.*. */
    static boolean needsJetifier(Path aar) throws IOException {
        // Every entry is scanned; once set, a flag stays set.
        boolean support = false, androidx = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                String n = e.getName();
                // Only classes.jar and jars under libs/ are opened, and each is read as a nested
                // stream without extracting it.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        ZipEntry c;
                        while ((c = jar.getNextEntry()) != null) {
                            if (!c.getName().endsWith(".class")) continue;
                            // ISO_8859_1 maps each byte to one char, so raw class bytes can be
                            // searched for slash-separated internal names without decoding errors.
                            String s = new String(jar.readAllBytes(), StandardCharsets.ISO_8859_1);
                            support |= s.contains("android/support/");
                            androidx |= s.contains("androidx/");
                        }
                    }
                } else if (n.endsWith(".xml")) {
                    // XML files refer to classes by dotted names, so the dotted forms are searched
                    // here.
                    String s = new String(read(zip.getInputStream(e)), StandardCharsets.UTF_8);
                    support |= s.contains("android.support.");
                    androidx |= s.contains("androidx.");
                }
            }
        }
        // An AAR that mentions both android.support and androidx is left untouched.
        return support && !androidx;
    }

    @SuppressWarnings("deprecation")
    static void jetify(Path in, Path outFile) {
        // The processor and its default config are built once, on first use.
        if (jetifier == null) {
            // createProcessor3(config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing,
            //                  allowAmbiguousPackages, stripSignatures, dataBindingVersion)
            jetifier = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, true, null);
        }
        // Each call transforms a single mapping from the original AAR to the jetified output path.
        jetifier.transform2(Set.of(new FileMapping(in.toFile(), outFile.toFile())), true, false);
    }

    /**
     * Only the self-closing form with name as its sole attribute matches; an id tag with other
     * attributes or a body is left as is.
     */
    private static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");

    /** aapt2 accepts {@code <id name="x"/>} in values files (lifecycle 2.3+, savedstate 1.1+ ship it); aapt 1 only
     *  knows {@code <item type="id" name="x"/>}, which means the same. */
    static void rewriteIdTags(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            // The parent check limits the rewrite to files directly inside values or values-*
            // qualifier directories.
            files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).toList();
        }
        for (Path f : files) {
            String text = Files.readString(f);
            // The captured name carries over, so <id name="foo"/> becomes <item type="id"
            // name="foo"/>.
            String fixed = ID_TAG.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
            // Only files that actually change are written, so the others keep their modification
            // times.
            if (!fixed.equals(text)) Files.writeString(f, fixed);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        // try-with-resources on the parameter closes the stream passed in, here the zip entry
        // stream.
        try (in) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toByteArray();
        }
    }

    /**
     * A missing path, or a tree holding only empty directories, counts as empty.
     */
    static boolean nonEmpty(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return false;
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void unzip(Path zipFile, Path dir) throws IOException {
        Files.createDirectories(dir);
        try (ZipFile zip = new ZipFile(zipFile.toFile())) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                // Normalizing before the startsWith check makes an entry such as ../x, which would
                // resolve outside dir, throw and abort the run.
                Path target = dir.resolve(e.getName()).normalize();
                if (!target.startsWith(dir)) throw new IOException("bad entry " + e.getName());
                if (e.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    // Parents are created for each file because an archive need not list directory
                    // entries.
                    Files.createDirectories(target.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse ordering puts each path's children before the path itself, so every
            // directory is already empty when it is deleted.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
