/*
 * Static helpers carry out the check stages: matching Zip entries against a required set,
 * extracting entries under an output folder, compiling source paths with the platform Java
 * compiler, and copying classpath resources to disk. Every reporting method writes lines tagged
 * OK, WARNING, ERROR or LOG to the stream it is given and returns a boolean, which lets the caller
 * stop at the first failure.
 */
package verifier;

import valnotec.Main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class Verifier {

	public static boolean checkZipStructure(String zipfn,
            String[] required_files, PrintStream outStream) throws Exception {
    	InputStream is;
        // The set is a working copy that is crossed off as entries are found, so a required name
        // seen a second time is no longer present and is reported as an extra file.
        Set<String> rfiles = new HashSet<>(Arrays.asList(required_files));
        
        try {
            is = new FileInputStream(zipfn);
        } catch (Exception e) {
            outStream.println("ERROR: Can't find Zip archive '" + zipfn + "'.");
            return false;
        }

        ZipInputStream zis = new ZipInputStream(is);

        ZipEntry ze;

        // Directory entries are skipped, so only file paths are matched; extra files only produce
        // warnings and never fail the check.
        while ((ze = zis.getNextEntry()) != null) {
            if (ze.isDirectory()) {
                continue;
            }
            String fn = ze.getName();
            if (rfiles.contains(fn)) {
                rfiles.remove(fn);
                outStream.println("OK: '" + fn + "' found.");
            } else {
                outStream.println("WARNING: Zip archive contains extra file '" + fn + "'.");
            }
        }

        zis.close();

        // Any names left in the set were never matched by an entry, so they are listed and the
        // check fails.
        if (rfiles.size() != 0) {
        	outStream.println("ERROR: Zip file is missing files:");
            for (String s : rfiles) {
            	outStream.println("\t" + s);
            }
            return false;
        }
        outStream.println("OK: Zip structure verified. All required files present.");
        return true;
    }

	public static boolean decompressZip(String zipFile, String outputFolder, PrintStream outStream) {
        byte[] buffer = new byte[1024];

        try {
            File folder = new File(outputFolder);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The trailing separator stops a sibling folder from passing the prefix test; with a
            // root of ".../temp/submission/", the path ".../temp/submissionX/a" does not match.
            String folderPath = folder.getCanonicalPath() + File.separator;

            ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
            // The first entry is read before the loop, and every branch, including both skips,
            // must advance ze or the loop would never end.
            ZipEntry ze = zis.getNextEntry();

            while (ze != null) {
                String fileName = ze.getName();

                if (ze.isDirectory()) {
                    ze = zis.getNextEntry();
                    continue;
                }

                // A doubled separator from the "/"-terminated folder name does no harm, because
                // canonicalisation normalises it before the comparison.
                File newFile = new File(outputFolder + File.separator + fileName);

                // never write entries that would land outside the output folder
                if (!newFile.getCanonicalPath().startsWith(folderPath)) {
                    outStream.println("WARNING: Skipping entry outside output folder '" + fileName + "'.");
                    ze = zis.getNextEntry();
                    continue;
                }

                outStream.println("LOG: Unzipping '" + newFile.getAbsoluteFile() + "'.");

                // Parent folders are created for nested entries such as
                // asgn1Solution/LogTests.java; any existing file is then overwritten.
                new File(newFile.getParent()).mkdirs();

                FileOutputStream fos = new FileOutputStream(newFile);

                int len;
                // read returns -1 at the end of the current entry, so each copy stops at its own
                // entry's end, moving at most 1024 bytes per pass.
                while ((len = zis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }

                fos.close();
                ze = zis.getNextEntry();
            }

            zis.closeEntry();
            zis.close();
            return true;

        } catch (Exception ex) {
            // Failures are printed and the caller is told that extraction stopped.
            outStream.println("ERROR: " + ex.toString());
            return false;
        }
    }

    public static boolean compileFiles(String[] files, PrintStream outStream) throws IOException {
        // This returns null when no compiler is available on the running Java installation, which
        // is the case the message below reports.
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();

        if (compiler == null) {
            outStream.println("ERROR: Make sure the JDK's java executables are used.");
            return false;
        }

        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
        StandardJavaFileManager fileManager = compiler.getStandardFileManager(diagnostics, null, null);

        Iterable<? extends JavaFileObject> compilationUnits = fileManager.getJavaFileObjectsFromStrings(Arrays.asList(files));

        // A null writer sends any extra compiler output to System.err, and the null options and
        // class names compile the listed files with default settings.
        JavaCompiler.CompilationTask task = compiler.getTask(null,
                fileManager,
                diagnostics,
                null, null, compilationUnits);

        // call returns true only when compilation produced no errors, and that result is what this
        // method returns.
        boolean success = task.call();

        List<Diagnostic<? extends JavaFileObject>> diags = diagnostics.getDiagnostics();

        for (int i = 0; i < diags.size(); i++) {
            Diagnostic diag = diags.get(i);
            outStream.println(diag.toString());
        }

        fileManager.close();

        // The count covers every collected diagnostic, warnings included, while the return value
        // still follows the compiler's own result.
        if (diags.size() > 0) {
            outStream.println("ERROR: " + diags.size() + " errors during compilation. See above for details.");
        } else {
            outStream.println("OK: Compilation success.");
        }

        return success;
    }

    static String convertStreamToString(InputStream is) {
        // Closing the Scanner also closes the resource stream.
        try (Scanner s = new Scanner(is).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    public static void copyJarResources(String[] resources, String resourcesPrefix, String tempDirectory) throws FileNotFoundException {
        File folder = new File(tempDirectory);

        if (!folder.exists()) {
            folder.mkdirs();
        }

		// copy resources
        for (String resource : resources) {
            // A leading "/" in the prefix makes the lookup absolute on the classpath rather than
            // relative to Main's package.
            InputStream is = Main.class.getResourceAsStream(resourcesPrefix + resource);
			// tempDirectory must end with a separator because it is joined by concatenation; the
			// file is created or truncated.
			PrintStream os = new PrintStream(tempDirectory + resource);
            os.print(convertStreamToString(is));
            os.close();
        }
    }

}
