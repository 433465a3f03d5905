import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin) in generate-sources: unpacks the AARs that
 * maven-dependency-plugin copied into target/aars/{main,test}, puts their classes into
 * target/classes (test-only AARs into target/test-classes), and runs Debian's aapt over
 * src/main/res and the AARs' res folders. It writes R for the app, for each AAR's package and
 * for each com.prinevel package whose R the code reads, the resource apk, and Robolectric's
 * test_config.properties.
 */
public class Aars {
    /**
     * Dropped from the extra-packages list after collection and written as android_custom_package
     * in the properties file.
     */
    static final String APP_PACKAGE = "com.prinevel.customerexpo2019";
    /**
     * Passed to aapt with -I so that references to framework resources resolve. The path is fixed,
     * so the build fails in aapt when that file is not installed.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is the project base that src/main paths resolve against, and args[1] is the
        // build output directory. Both are made absolute so the paths handed to aapt and written
        // into the properties file do not depend on the working directory; a missing argument
        // throws ArrayIndexOutOfBoundsException.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = Paths.get(args[1]).toAbsolutePath();
        Path unpacked = target.resolve("aar");
        // File names of the main-scope AARs, which the test pass checks before unpacking.
        Set<String> mainAars = new TreeSet<>();
        // Kept in sorted-AAR order, which becomes the order of the extra -S flags after the app's
        // own res.
        List<Path> resDirs = new ArrayList<>();
        // A TreeSet, so the colon-joined package list is sorted and free of duplicates.
        Set<String> packages = new TreeSet<>();
        // Order matters: with "main" first, a test AAR that duplicates a main one is recognised
        // and skipped.
        for (String scope : new String[] {"main", "test"}) {
            Path dir = target.resolve("aars").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            // Classes from test-scope AARs go to test-classes so they stay off the main classpath.
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            List<Path> aars;
            try (Stream<Path> s = Files.list(dir)) {
                // Sorted so unpacking and the -S order are the same on every run.
                aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
            }
            for (Path aar : aars) {
                String name = aar.getFileName().toString();
                // For example, foo-1.0.aar present in both scopes is unpacked once, and its
                // classes land only in target/classes.
                if (scope.equals("test") && mainAars.contains(name)) continue;
                if (scope.equals("main")) mainAars.add(name);
                // Strips the 4-character ".aar" suffix, so "foo-1.0.aar" unpacks into
                // target/aar/foo-1.0.
                Path out = unpacked.resolve(name.substring(0, name.length() - 4));
                unzip(aar, out, null);
                Path jar = out.resolve("classes.jar");
                // Entries are merged straight into the classes folder with overwrite. A class
                // present in two AARs ends up as the copy from the AAR processed last.
                if (Files.exists(jar)) unzip(jar, classes, Aars::isClassEntry);
                Path libs = out.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        // These jars are not sorted, so when two of them hold the same class,
                        // which copy wins depends on the order Files.list returns.
                        for (Path lib : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) {
                            unzip(lib, classes, Aars::isClassEntry);
                        }
                    }
                }
                // Test AARs contribute classes only, never resources or R packages.
                if (scope.equals("main")) {
                    Path res = out.resolve("res");
                    if (Files.isDirectory(res)) {
                        try (Stream<Path> s = Files.list(res)) {
                            // An empty res folder is not passed to aapt.
                            if (s.findAny().isPresent()) resDirs.add(res);
                        }
                    }
                    // null when the AAR has no manifest or no package attribute, in which case no
                    // extra R is requested for it.
                    String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
                    if (pkg != null) packages.add(pkg);
                }
            }
        }
        // Adds the packages whose R the app's sources refer to, so their R classes get generated
        // too.
        packages.addAll(ownRPackages(base.resolve("src/main/java")));
        // Removed even if the source scan or an AAR manifest reported it.
        packages.remove(APP_PACKAGE);

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -f overwrites existing output and -m writes R under package directories inside -J.
        // --output-text-symbols writes the symbol text file into target, and --auto-add-overlay
        // lets the later -S folders add resources that the app's res does not define.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", target.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        Path assets = base.resolve("src/main/assets");
        // Assets are added only when the folder exists.
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.add("--extra-packages");
        // For example, packages {a.b, c.d} become "a.b:c.d". aapt writes an R with the same ids
        // into each of these packages.
        cmd.add(String.join(":", packages));
        // stderr is merged into stdout so one reader drains all output and aapt cannot block on a
        // full second pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = out.readLine()) != null; ) {
                // Drops only the overlay notices that the extra -S folders cause. All other output
                // is echoed.
                if (!line.startsWith("nothing matches overlay file")) System.out.println(line);
            }
        }
        // waitFor runs after the output is fully read, and any non-zero exit fails the build step.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Placed under test-classes so the file is on the test classpath at
        // com/android/tools/test_config.properties.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config,
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * Keeps every entry outside META-INF plus META-INF/services registrations. For example,
     * a/B.class and META-INF/services/x are kept, while META-INF/MANIFEST.MF is dropped.
     */
    static boolean isClassEntry(String name) {
        return !name.startsWith("META-INF/") || name.startsWith("META-INF/services/");
    }

    /** Packages whose R the app's own code names: imported, qualified, or read unqualified in the same package. */
    static Set<String> ownRPackages(Path src) throws IOException {
        Set<String> result = new TreeSet<>();
        // Matches a package under the fixed prefix followed by .R and captures the package. For
        // example, "x.y.R.string" style references yield the part before ".R".
        Pattern qualified = Pattern.compile("\\b(com\\.prinevel(?:\\.[a-z0-9_]+)+)\\.R\\b");
        // Reads the file's package declaration; MULTILINE lets ^ match at the start of any line.
        Pattern pkg = Pattern.compile("^package\\s+([\\w.]+);", Pattern.MULTILINE);
        // Matches an R.type. reference not preceded by a word character or dot. So "R.string."
        // matches, while "foo.R.string." and "MyR.id." do not.
        Pattern bare = Pattern.compile("(?<![\\w.])R\\.[a-z]+\\.");
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".java")).collect(Collectors.toList())) {
                String text = Files.readString(f);
                Matcher m = qualified.matcher(text);
                boolean imported = false;
                // Records every qualified package. imported becomes true when any of them is also
                // imported as "import <pkg>.R;".
                while (m.find()) { result.add(m.group(1)); imported |= text.contains("import " + m.group(1) + ".R;"); }
                Matcher pm = pkg.matcher(text);
                // Adds the file's own package only when the file uses bare R without importing a
                // matched R. For example, a file in package p.q that reads R.id.x with no such
                // import adds p.q.
                if (!imported && pm.find() && bare.matcher(text).find()) result.add(pm.group(1));
            }
        }
        return result;
    }

    static String manifestPackage(Path manifest) throws IOException {
        // No manifest gives null rather than an exception.
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." attribute found by regex anywhere in the text, without
        // parsing the XML.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /**
     * Decides per entry name whether unzip extracts it; a null Filter extracts everything.
     */
    interface Filter { boolean keep(String name); }

    static void unzip(Path zip, Path out, Filter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (filter != null && !filter.keep(e.getName())) continue;
                Path dest = out.resolve(e.getName()).normalize();
                // An entry whose normalised path leaves the output folder, such as "../x", is
                // skipped.
                if (!dest.startsWith(out)) continue;
                // Directory entries only create folders.
                if (e.isDirectory()) { Files.createDirectories(dest); continue; }
                // Parents are created here as well, because archives may list a file without
                // listing its directories first.
                Files.createDirectories(dest.getParent());
                // Copies the current entry's bytes from the stream up to that entry's end,
                // replacing any earlier file at the same path.
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
