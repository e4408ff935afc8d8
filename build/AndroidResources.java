/*
 * Runs as a standalone main with two path arguments, in three stages. It unpacks every AAR,
 * patches the unpacked resource XML, then calls aapt once over all resource dirs and writes a
 * properties file. fixResources must run on a library's res before that dir joins the aapt
 * command. unjar and copy serve the unpacking loop, which also collects the resource dirs and
 * library packages that later fill the aapt command line.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step (run by exec-maven-plugin): unpacks the AARs that maven-dependency-plugin copied into
 * target/aars (classes into target/classes, res kept for aapt), runs Debian's aapt to make the R
 * classes and the resource apk, and writes the config Robolectric reads from the test class path.
 * Arguments: project dir, build dir.
 */
public class AndroidResources {
    /**
     * Passed to aapt with -I so android: references resolve; the file must exist on the build
     * machine.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path classes = target.resolve("classes"), unpacked = target.resolve("aar");
        Files.createDirectories(classes);
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorted by name, so the unpack order, and with it which jar wins for a shared class
            // path, is the same on every run.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            Path dir = unpacked.resolve(aar.getFileName().toString().replace(".aar", ""));
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.startsWith("res/") || n.equals("AndroidManifest.xml")) {
                        copy(zip.getInputStream(e), dir.resolve(n));
                    } else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        // Jars are merged into the one classes dir, so a later AAR overwrites
                        // same-named entries of an earlier one.
                        unjar(zip.getInputStream(e), classes);
                    }
                }
            }
            Path res = dir.resolve("res");
            // An AAR without res adds no resource dir and no package.
            if (!Files.isDirectory(res)) continue;
            fixResources(res);
            resDirs.add(res.toString());
            // The first package attribute wins, e.g. package="androidx.core" gives androidx.core.
            // A res dir with no manifest beside it makes readString throw.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) packages.add(m.group(1));
        }
        // The app's own package gets an R too, for the Kotlin code that imports R from there.
        packages.add("com.sysabex.gollercepte1907");
        Path gen = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Files.createDirectories(gen);
        // -m lays R.java out in package folders and -f overwrites. --extra-packages
        // (colon-separated) writes the same R again under each listed package, so every library
        // finds its own R.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString(),
                "--custom-package", "com.weltato.sysabexGollerCepte",
                "--extra-packages", String.join(":", packages),
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_custom_package=com.weltato.sysabexGollerCepte\n");
    }

    /** Rewrites the three forms that aapt v1 refuses in some AAR resources. */
    static void fixResources(Path res) throws IOException {
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path x : xmls) {
            String t = Files.readString(x), o = t;
            // e.g. <id name="a"/> becomes <item type="id" name="a"/>.
            t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            t = t.replaceAll("<attr format=\"[^\"]*\" name=\"android:([^\"]+)\"", "<attr name=\"android:$1\"");
            // Two patterns cover both attribute orders; either way only the android: name is kept.
            t = t.replaceAll("<attr name=\"android:([^\"]+)\" format=\"[^\"]*\"", "<attr name=\"android:$1\"");
            // Applies only in layout* folders and is a plain text swap: every @id/ reference
            // becomes @+id/.
            if (x.getParent().getFileName().toString().startsWith("layout")) t = t.replace("\"@id/", "\"@+id/");
            if (!t.equals(o)) Files.writeString(x, t);
        }
    }

    static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            // copy reads z only up to the end of the current entry; jar manifests are skipped.
            if (!e.isDirectory() && !e.getName().startsWith("META-INF/MANIFEST")) copy(z, out.resolve(e.getName()));
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
}
