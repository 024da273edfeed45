/*
 * Finds the registrable domain of a host name, the public suffix plus one more label, using rules
 * read lazily from a gzip resource. The first lookup claims loading through an atomic flag while
 * other callers wait on a latch; setRules can install rules instead. findRules keeps the longest
 * matching exact or wildcard rule, with an exception rule overriding a wildcard, and each rule
 * lookup is a binary search in matchRule over a newline-separated byte array.
 */
package publicsuffix;

import android.util.Log;

import log.LogSink;

import okhttp3.internal.Util;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import util.codec.XorCipher;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.IDN;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PublicSuffixList {
    private static final String[] defaultRules = {XorCipher.decode(new byte[]{}, "")};
    private static final String[] emptyRules = new String[0];
    private static final byte exceptionMarker = '!';
    public static String resourcePath = "";
    /**
     * Claimed by the first caller of findRules or by setRules; the latch is counted down once
     * loading ends, whether or not rules were read.
     */
    private final AtomicBoolean loadStarted;
    private byte[] exactRules;
    private byte[] exceptionRules;
    private final CountDownLatch loadedLatch;

    private static final PublicSuffixList instance;

    private static final byte[] wildcardRule;

    static {
        resourcePath = XorCipher.decode(new byte[]{}, "");
        // A single-byte label placed over domain labels when looking for wildcard rules.
        wildcardRule = new byte[]{(byte) '*'};
        instance = new PublicSuffixList();
    }

    public PublicSuffixList() {
        this.loadStarted = new AtomicBoolean(false);
        this.loadedLatch = new CountDownLatch(1);
    }

    public static PublicSuffixList getInstance() {
        return instance;
    }

    /**
     * The stream holds two blocks, exact rules then exception rules, each a four-byte big-endian
     * count followed by that many bytes. A missing resource returns without setting rules, which
     * findRules then reports as an IllegalStateException.
     */
    private void loadRules() throws IOException {
        InputStream inputStream = PublicSuffixList.class.getResourceAsStream(resourcePath);
        if (inputStream == null) {
            return;
        }

        BufferedSource data =
                Okio.buffer(new GzipSource(Okio.source(inputStream)));
        byte[] newExactRules;
        byte[] newExceptionRules;
        try {
            int totalByteCount = data.readInt();
            newExactRules = new byte[totalByteCount];
            data.readFully(newExactRules);

            int listByteCount = data.readInt();
            newExceptionRules = new byte[listByteCount];
            data.readFully(newExceptionRules);
        } finally {
            Util.closeQuietly(data);
        }

        synchronized (this) {
            this.exactRules = newExactRules;
            this.exceptionRules = newExceptionRules;
        }

        loadedLatch.countDown();
    }

    /**
     * Throws NullPointerException on null and returns null when the whole domain is a public
     * suffix; labels are matched in Unicode form, but the result is built from the input's own
     * labels.
     */
    public String getRegistrableDomain(String domain) {
        if (domain == null) {
            throw new NullPointerException(XorCipher.decode(new byte[]{}, ""));
        }

        String unicodeDomain = IDN.toUnicode(domain);
        String[] domainLabels = unicodeDomain.split(XorCipher.decode(new byte[]{}, ""));
        String[] rule = findRules(domainLabels);
        // The whole domain is a public suffix itself.
        if (domainLabels.length == rule.length && rule[0].charAt(0) != '!') {
            return null;
        }
        // A normal rule keeps one label more than itself; an exception rule already names the
        // registrable domain. Example: four labels and a two-label rule give offset 4 - 3 = 1,
        // keeping three labels; a two-label exception rule gives offset 2, keeping two.
        int offset;
        if (rule[0].charAt(0) == '!') {
            offset = domainLabels.length - rule.length;
        } else {
            offset = domainLabels.length - (rule.length + 1);
        }

        StringBuilder result = new StringBuilder();
        String[] originalLabels = domain.split(XorCipher.decode(new byte[]{}, ""));
        for (int i = offset; i < originalLabels.length; i++) {
            result.append(originalLabels[i]).append('.');
        }
        // Drops the separator appended after the last label.
        result.deleteCharAt(result.length() - 1);

        return result.toString();
    }

    private String[] findRules(String[] domainLabels) {
        // An interrupted wait restores the interrupt flag and goes on to the null check below.
        if (!loadStarted.get() && loadStarted.compareAndSet(false, true)) {
            ensureLoaded();
        } else {
            try {
                loadedLatch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        synchronized (this) {
            if (exactRules == null) {
                throw new IllegalStateException(XorCipher.decode(new byte[]{}, ""));
            }
        }

        int domainLength = domainLabels.length;
        byte[][] utf8Domain = new byte[domainLength][];
        for (int i = 0; i < domainLabels.length; i++) {
            utf8Domain[i] = domainLabels[i].getBytes(StandardCharsets.UTF_8);
        }

        String knownSuffix = null;
        // Offsets run from the whole domain toward its last label, so the first hit is the exact
        // rule with the most labels.
        for (int offset = 0; offset < domainLength; offset++) {
            knownSuffix = matchRule(exactRules, utf8Domain, offset);
            if (knownSuffix != null) {
                break;
            }
        }

        String wildcardSuffix = null;
        if (domainLength > 1) {
            // The clone is shallow, but only its slots are replaced, so utf8Domain keeps the real
            // labels for the exception search. The wildcard always sits in the label where
            // matching starts, and it is never tried on the last label.
            byte[][] wildcardDomain = utf8Domain.clone();
            for (int labelNumber = 0; labelNumber < wildcardDomain.length - 1; labelNumber++) {
                wildcardDomain[labelNumber] = wildcardRule;
                wildcardSuffix = matchRule(exactRules, wildcardDomain, labelNumber);
                if (wildcardSuffix != null) {
                    break;
                }
            }
        }

        String bestRule = null;
        if (wildcardSuffix != null) {
            // Exceptions are consulted only after a wildcard match, and the first hit has the most
            // labels.
            for (int offset = 0; offset < domainLength - 1; offset++) {
                bestRule = matchRule(exceptionRules, utf8Domain, offset);
                if (bestRule != null) {
                    break;
                }
            }
        }

        if (bestRule != null) {
            return (XorCipher.decode(new byte[]{}, "") + bestRule)
                    .split(XorCipher.decode(new byte[]{}, ""));
        }

        if (knownSuffix == null && wildcardSuffix == null) {
            return defaultRules;
        }

        String[] knownRules = knownSuffix != null
                ? knownSuffix.split(XorCipher.decode(new byte[]{}, ""))
                : emptyRules;
        String[] wildcardRules = wildcardSuffix != null
                ? wildcardSuffix.split(XorCipher.decode(new byte[]{}, ""))
                : emptyRules;
        // On a tie in label count the wildcard rule wins.
        return knownRules.length <= wildcardRules.length ? wildcardRules : knownRules;
    }

    // Binary search over newline-separated rules, comparing the labels from labelNumber on, joined by dots.
    private static String matchRule(byte[] suffix, byte[][] domain, int labelNumber) {
        // Every rule, the last included, must end in a newline, because the forward scan stops
        // only at one.
        int hi = suffix.length;
        int lo = 0;
        while (lo < hi) {
            int start;
            // Step back to the beginning of the line holding the midpoint.
            for (start = (lo + hi) / 2; start > -1 && suffix[start] != '\n'; start--) {
            }
            // The backward scan stops on a newline or at -1, so one step forward is the first byte
            // of the line.
            start++;
            int end = 1;
            int lineEnd;
            while (true) {
                lineEnd = start + end;
                if (suffix[lineEnd] == '\n') {
                    break;
                }
                end++;
            }
            int ruleLength = lineEnd - start;

            int labelStart = labelNumber;
            // expectDot yields one '.' between labels, and labelEnd is reset to -1 so the
            // increment after that dot leaves it at 0.
            boolean expectDot = false;
            int labelEnd = 0;
            int charNumber = 0;
            int compareResult;
            while (true) {
                int labelChar;
                if (expectDot) {
                    labelChar = '.';
                    expectDot = false;
                } else {
                    labelChar = domain[labelStart][labelEnd] & 0xFF;
                }
                compareResult = labelChar - (suffix[start + charNumber] & 0xFF);
                if (compareResult != 0) {
                    break;
                }
                charNumber++;
                labelEnd++;
                if (charNumber == ruleLength) {
                    break;
                }
                if (domain[labelStart].length != labelEnd) {
                    continue;
                }
                if (labelStart == domain.length - 1) {
                    break;
                }
                labelStart++;
                expectDot = true;
                labelEnd = -1;
            }

            if (compareResult >= 0) {
                if (compareResult > 0) {
                    lo = lineEnd + 1;
                    continue;
                }
                // All compared bytes were equal, so the bytes left decide: none on either side is
                // a match, leftover domain bytes mean the rule sorts earlier, and a leftover rule
                // sends the search before this line.
                int ruleRemaining = ruleLength - charNumber;
                int labelLength = domain[labelStart].length - labelEnd;
                while (true) {
                    labelStart++;
                    if (labelStart >= domain.length) {
                        break;
                    }
                    labelLength += domain[labelStart].length;
                }
                if (labelLength >= ruleRemaining) {
                    if (labelLength <= ruleRemaining) {
                        return new String(suffix, start, ruleLength, StandardCharsets.UTF_8);
                    }
                    lo = lineEnd + 1;
                    continue;
                }
            }
            // hi lands on the newline ending the previous line and is exclusive, so the search
            // continues in earlier lines.
            start--;
            hi = start;
        }

        return null;
    }

    /**
     * An interrupted read is retried and the interrupt is restored at the end; any other I/O error
     * is logged as a warning and loading gives up with no rules.
     */
    private void ensureLoaded() {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    loadRules();
                    return;
                } catch (InterruptedIOException e) {
                    interrupted = true;
                } catch (IOException e) {
                    LogSink.get().log(
                            Log.WARN,
                            XorCipher.decode(new byte[]{}, ""),
                            e);
                    return;
                }
            }
        } finally {
            // Waiting callers go on even when no rules could be read, and fail as this one does.
            loadedLatch.countDown();
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Marking loading as started keeps findRules from reading the resource, and the countdown
     * releases waiting callers.
     */
    void setRules(byte[] exactRules, byte[] exceptionRules) {
        this.exactRules = exactRules;
        this.exceptionRules = exceptionRules;
        loadStarted.set(true);
        loadedLatch.countDown();
    }
}
