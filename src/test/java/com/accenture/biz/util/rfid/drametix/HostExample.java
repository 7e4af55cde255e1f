/*
 * Turns a script file into calls. Each line is split into a command word and its arguments. The
 * command then does one of three things: it changes the reader's field through ShadowRfidUtils
 * (tags, trigger), hands a barcode to the host's scan service, or calls a registered function by
 * name through HostApp. The HostApp is built once, before the first line, with an event listener
 * that prints. It is unbound only after the last line, so every command of the script acts on one
 * connection and one set of tags. A failing call prints its error and the script goes on.
 */
package com.accenture.biz.util.rfid.drametix;

import com.drametix.rfidsdk.ShadowRfidUtils;

import org.json.JSONArray;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: plays the host app. Binds MainService, handshakes, then runs the script named by
 * -Dscript=FILE, one command a line, and prints every result, error and event:
 * plug | unplug | tag EPC [TID] [USER] [ACCESSPWD] [KILLPWD] | untag EPC | barcode USSTYPE TEXT |
 * trigger press|release | call FUNCTION [ARG ...] (JSON values) | wait MS. '#' starts a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // An empty value, the default when -Dscript is not given, stops the run before any host is
        // built.
        String script = System.getProperty("script", "");
        if (script.isEmpty()) {
            throw new IllegalArgumentException("give the script with -Dscript=FILE");
        }
        HostApp host = new HostApp(new JSONArray().put(false), event -> System.out.println("event " + event));
        System.out.println("functions " + host.stub().getFunctionStore().getNames());
        for (String line : Files.readAllLines(Paths.get(script))) {
            // Splitting into at most two parts keeps the rest of the line whole for commands that
            // need it as text. A blank line gives the word "", which the empty case skips.
            String[] words = line.trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
            switch (words[0]) {
                case "plug":
                    host.plug();
                    break;
                case "unplug":
                    host.unplug();
                    break;
                case "tag":
                    // Fields left out become null through arg, which the shadow reads as no TID,
                    // no user memory and zero passwords. For example, "tag 3074AB12" puts in a tag
                    // with only that EPC.
                    ShadowRfidUtils.addTag(args[0], arg(args, 1), arg(args, 2), arg(args, 3), arg(args, 4));
                    break;
                case "untag":
                    ShadowRfidUtils.removeTag(args[0]);
                    break;
                case "barcode":
                    // The text is taken from rest, not args, so the barcode keeps its inner
                    // spaces. For example, "barcode 0x10 A B" gives type 16, since Integer.decode
                    // also reads hex, and the text "A B".
                    String text = rest.split("\\s+", 2)[1];
                    if (!host.scanService.present(Integer.decode(args[0]), text)) {
                        System.out.println("barcode not read: the scanner is off");
                    }
                    break;
                case "trigger":
                    // Any word other than press releases the trigger.
                    ShadowRfidUtils.pressTrigger("press".equals(args[0]));
                    break;
                case "call":
                    call(host, rest);
                    break;
                case "wait":
                    host.idle(Long.parseLong(args[0]));
                    break;
                case "":
                    break;
                default:
                    // Both "#note" and "# note" are comments, since only the first word is
                    // checked.
                    if (!words[0].startsWith("#")) {
                        System.out.println("unknown command: " + line);
                    }
                    break;
            }
            // This runs after every line, blank and comment lines included.
            host.idle(1);
        }
        host.unbind();
        System.out.println("unbound");
    }

    private static String arg(String[] args, int index) {
        return index < args.length ? args[index] : null;
    }

    private static void call(HostApp host, String rest) {
        // Example: call setMask 1 0 16 "3074" splits into the name setMask and JSON text, which
        // the tokener reads value by value into 1, 0, 16 and "3074".
        String[] parts = rest.split("\\s+", 2);
        List<Object> args = new ArrayList<>();
        if (parts.length > 1) {
            JSONTokener tokener = new JSONTokener(parts[1].trim());
            try {
                while (tokener.more()) {
                    args.add(tokener.nextValue());
                }
            } catch (Exception e) {
                // A malformed value stops this call before the function runs; the script still
                // goes on.
                System.out.println("error " + parts[0] + ": bad arguments: " + e.getMessage());
                return;
            }
        }
        try {
            Object result = host.call(parts[0], args.toArray());
            System.out.println("result " + parts[0] + " -> " + result);
        } catch (Throwable e) {
            System.out.println("error " + parts[0] + ": " + e);
        }
    }
}
