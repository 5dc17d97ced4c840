/*
 * Runs Main end to end on zip archives: validEntries supplies the reference dam classes and sample
 * tests read from the classpath, a test may add, drop or alter entries, verify packs them into a
 * temporary zip, and run calls Main and reads back the report file, so every check rests on the
 * report's wording.
 */
package valnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import verifier.Verifier;

public class MainTest {

    private static final String DIR = "asgn1Solution/";

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String read(String resource) throws Exception {
        try (InputStream is = MainTest.class.getResourceAsStream(resource)) {
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // The reference solution and the sample tests, as a correct submission holds them.
    private static Map<String, String> validEntries() throws Exception {
        // A LinkedHashMap keeps the insertion order, so zip entries are written in this order.
        Map<String, String> entries = new LinkedHashMap<>();
        entries.put(DIR + "DamActions.java", read("/resources/DamActions.java"));
        entries.put(DIR + "WaterLog.java", read("/resources/WaterLog.java"));
        entries.put(DIR + "ActionsTests.java", read("/" + DIR + "ActionsTests.java"));
        entries.put(DIR + "LogTests.java", read("/" + DIR + "LogTests.java"));
        return entries;
    }

    // Runs Main on an archive of these entries and returns the report it writes to a file.
    private String verify(Map<String, String> entries) throws Exception {
        File zip = tmp.newFile();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            for (Map.Entry<String, String> e : entries.entrySet()) {
                zos.putNextEntry(new ZipEntry(e.getKey()));
                // putNextEntry closes the previous entry and closing the stream finishes the last
                // one, so no closeEntry call is needed.
                zos.write(e.getValue().getBytes(StandardCharsets.UTF_8));
            }
        }
        return run(zip.getPath());
    }

    private String run(String zip) throws Exception {
        File report = tmp.newFile();
        Main.main(new String[] {zip, report.getPath()});
        return Files.readString(report.toPath());
    }

    @Test
    public void validArchivePassesAllStages() throws Exception {
        String report = verify(validEntries());
        // split with limit -1 keeps trailing empty parts, so the piece count minus one is the
        // number of matches; two matches give three pieces.
        assertEquals(2, report.split("OK: Compilation success.", -1).length - 1);
        assertTrue(report.endsWith("Everything seems to be in order. Carry on." + System.lineSeparator()));
    }

    @Test
    public void structureCheck() throws Exception {
        Map<String, String> entries = validEntries();
        entries.remove(DIR + "LogTests.java");
        String report = verify(entries);
        assertTrue(report.contains("ERROR: Zip file is missing files:" + System.lineSeparator() + "\t" + DIR + "LogTests.java"));
        // No decompressing task in the report shows the run stopped before unpacking.
        assertFalse(report.contains("TASK: Decompressing"));

        entries = validEntries();
        entries.put("notes.txt", "extra");
        report = verify(entries);
        assertTrue(report.contains("WARNING: Zip archive contains extra file 'notes.txt'."));
        assertTrue(report.contains("Everything seems to be in order."));

        // The path points into the temporary folder at a file that was never created.
        assertTrue(run(new File(tmp.getRoot(), "none.zip").getPath()).contains("ERROR: Can't find Zip archive"));
    }

    @Test
    public void unpackingSkipsEntriesOutsideTheFolder() throws Exception {
        File outside = new File("temp/x.java");
        // Deleting it first means its absence afterwards shows ../x.java was not written there.
        outside.delete();
        Map<String, String> entries = validEntries();
        entries.put("../x.java", "class x {}");
        String report = verify(entries);
        assertTrue(report.contains("WARNING: Skipping entry outside output folder '../x.java'."));
        assertFalse(outside.exists());
    }

    @Test
    public void solutionThatMissesTheInterfacesFailsStage3() throws Exception {
        Map<String, String> entries = validEntries();
        // Without the implements clause DamActions still compiles, but ConstructorTest holds it as
        // an Actions, so that compilation fails and the run stops before compiling the submitted
        // tests.
        entries.put(DIR + "DamActions.java", read("/resources/DamActions.java").replace(" implements Actions", ""));
        String report = verify(entries);
        assertTrue(report.contains("ConstructorTest.java"));
        assertTrue(report.contains("errors during compilation"));
        assertFalse(report.contains("TASK: Compiling submitted tests"));
    }

    @Test
    public void testsThatCallMissingMembersFailStage4() throws Exception {
        Map<String, String> entries = validEntries();
        // The test calls drain, which DamActions does not declare, so only the compilation of
        // submitted tests fails.
        entries.put(DIR + "ActionsTests.java",
                "package asgn1Solution;\npublic class ActionsTests {\n    void t() throws Exception {\n"
                + "        new DamActions(1, 0, new WaterLog(1)).drain();\n    }\n}\n");
        String report = verify(entries);
        assertTrue(report.contains("TASK: Compiling submitted tests"));
        assertTrue(report.contains("errors during compilation"));
        assertFalse(report.contains("Everything seems to be in order"));
    }

    // Main reports this failure as "ERROR: Cannot find internal resources".
    @Test(expected = Exception.class)
    public void missingResourceFailsCopy() throws Exception {
        // Missing.java is not among the resources, so the test passes only if the copy throws.
        Verifier.copyJarResources(new String[] {"Missing.java"}, "/resources/", tmp.getRoot().getPath() + "/");
    }
}
