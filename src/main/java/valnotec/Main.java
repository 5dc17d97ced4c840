/*
 * Checks a submitted Zip archive in four stages: it copies bundled reference sources out of the
 * jar, confirms that the archive holds the required entries, extracts the archive into a freshly
 * emptied folder, and then compiles two groups of sources. Each stage reports to one shared output
 * stream and returns early when it fails, so a later stage runs only after every earlier one has
 * passed. The compile groups pair the submitted files with reference copies, so the solution and
 * the tests are each checked against known counterparts.
 */
package valnotec;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import verifier.Verifier;

public class Main {

    public static void main(String[] argv) throws Exception {


        // The first argument names the archive and defaults to "submission.zip"; the second
        // argument, if given, names a report file that replaces standard output.
        String zipfn = argv.length > 0 ? argv[0] : "submission.zip";
        String filename = argv.length > 1 ? argv[1] : null;

        PrintStream fOut;

        if (filename == null) {
            fOut = System.out;
        } else {
            fOut = new PrintStream(filename);
        }

        // Both prefixes are relative to the working directory and end in "/", because later paths
        // are built by plain concatenation, as in "temp/resources/" + "Log.java".
        String spref = "temp/submission/";
        String rpref = "temp/resources/";
        String rdir = "/resources/";
        String[] resources = {"DamActions.java", "WaterLog.java", "Actions.java", "Log.java", "SimulationException.java", "ConstructorTest.java"};

        try {
            // Each name is looked up as "/resources/" + name on the classpath; a failure here
            // stops the run before the archive is examined.
            Verifier.copyJarResources(resources, rdir, rpref);
        } catch (Exception e) {
            fOut.println("ERROR: Cannot find internal resources - " + e.toString());
            return;
        }

        // These names are compared exactly, including case and the forward slash, with the entry
        // names stored in the archive, so the files must sit under asgn1Solution/.
        String[] required_files = {"asgn1Solution/DamActions.java",
            "asgn1Solution/WaterLog.java",
            "asgn1Solution/ActionsTests.java",
            "asgn1Solution/LogTests.java"
        };

        fOut.println("==============================================");
        fOut.println("TASK: Verifying structure of Zip archive '" + zipfn + "'.");

        if (!Verifier.checkZipStructure(zipfn, required_files, fOut)) {
            return;
        }

        fOut.println("==============================================");
        fOut.println("TASK: Decompressing Zip archive '" + zipfn + "' to '" + spref + "'.");

        File folder = new File(spref);

        // Files from an earlier run are removed; reverse order deletes each folder after its contents.
        if (folder.exists()) {
            try (Stream<Path> paths = Files.walk(folder.toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }

        if (!Verifier.decompressZip(zipfn, spref, fOut)) {
            return;
        }

        // Group 0 builds the submitted WaterLog and DamActions against the reference Actions, Log
        // and SimulationException plus ConstructorTest. Group 1 builds the submitted tests against
        // reference DamActions and WaterLog, so the test compile does not depend on the submitted
        // implementation.
        String[][] classes = {
            {spref + "asgn1Solution/WaterLog.java",
                spref + "asgn1Solution/DamActions.java",
                rpref + "Actions.java",
                rpref + "Log.java",
                rpref + "SimulationException.java",
                rpref + "ConstructorTest.java"
            },
            {spref + "asgn1Solution/LogTests.java",
                spref + "asgn1Solution/ActionsTests.java",
                rpref + "DamActions.java",
                rpref + "WaterLog.java",
                rpref + "Actions.java",
                rpref + "Log.java",
                rpref + "SimulationException.java"
            }
        };


        fOut.println("==============================================");
        fOut.println("TASK: Compiling submitted solution against reference interfaces.");

        if (!Verifier.compileFiles(classes[0], fOut)) {
            return;
        }

        fOut.println("==============================================");
        fOut.println("TASK: Compiling submitted tests against reference interfaces with dummy solution.");

        if (!Verifier.compileFiles(classes[1], fOut)) {
            return;
        }

        // Reached only when all four stages have returned true.
        fOut.println("\n\nEverything seems to be in order. Carry on.");
    }

}
