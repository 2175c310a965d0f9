/*
 * Searches the Windows Installer product keys for SafeSign with the reg command, then joins each
 * matching key's registry listing into one string; getSafeSignVersion builds on
 * getSafeSignProductKeys.
 */
package br.com.soldador.assinador.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RegistroWindowsUtil {

    public static String getSafeSignVersion() {
        List<String> keys = getSafeSignProductKeys();

        // Null means the search threw; an empty list instead makes the loop below return an empty
        // string.
        if (keys == null)
            return "Não foi possível localizar nenhuma chave para o produto SafeSign.";

        StringBuilder retorno = new StringBuilder();

        for (String key : keys) {
            String query = "reg query " + key;
            // Two line breaks go before each key's output, so the blocks stay apart in the
            // combined text.
            retorno.append("\n\n");

            try {
                Process p = Runtime.getRuntime().exec(query);

                BufferedReader bri = new BufferedReader
                        (new InputStreamReader(p.getInputStream()));
                String line;

                while ((line = bri.readLine()) != null) {
                    retorno.append(line).append("\n");
                }

                bri.close();

                p.waitFor();
            } catch (Exception e) {
                e.printStackTrace();
                // A failure on one key is written into the text and the loop goes on with the
                // remaining keys.
                retorno.append(e.getMessage());
            }
        }

        return retorno.toString();
    }

    public static List<String> getSafeSignProductKeys() {
        String root = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Installer\\UserData\\S-1-5-18\\Products";
        // The /s flag searches all subkeys and /f matches the text SafeSign.
        String query = "reg query " + root + " /s /f \"SafeSign\"";
        List<String> keys = new ArrayList<>();

        try {
            Process p = Runtime.getRuntime().exec(query);

            BufferedReader bri = new BufferedReader
                    (new InputStreamReader(p.getInputStream()));
            String line;

            // Only the lines naming a matching key start with the searched root
            while ((line = bri.readLine()) != null) {
                if (line.startsWith(root)) {
                    keys.add(line);
                }
            }

            bri.close();

            p.waitFor();

            return keys;
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must treat null as a failed search, distinct from an empty list.
            return null;
        }
    }
}
