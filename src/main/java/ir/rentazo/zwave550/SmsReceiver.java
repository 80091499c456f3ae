/*
 * Handles incoming SMS from a device that reports arm state, power, phone line, relays and zones.
 * onReceive joins the message parts and matches the sender against device numbers held by
 * mshDevice; for each match it sets that device active and passes the text to getPersianText.
 * getPersianText lowercases and trims the text, then calls a fixed chain of private parsers. Each
 * parser recognises one reply layout by a prefix or substring, writes what it finds through
 * mshDevice.putValue under keys such as arm, armType, armInfo, power, line, r1 to r6 and in1 to
 * in7, and returns a Persian summary or an empty string. The first non-empty summary stops the
 * chain, so call order decides which parser owns a text several could match, and later writes to a
 * shared key replace earlier ones.
 */
package ir.rentazo.zwave550;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.sql.Timestamp;
import java.util.Date;

public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs = null;
            String messageReceived = "";
            if (bundle != null) {
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];

                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    messageReceived += msgs[i].getMessageBody();
                    messageReceived += "\n";
                }

                // The sender address is read from the first part only, and all parts of one
                // broadcast are treated as coming from it.
                String sender = msgs[0].getOriginatingAddress();
                // The context and then the active id are set on mshDevice before parsing, because
                // the parsers write their results through it.
                mshDevice.setAppContext(context);
                int deviceCount = mshDevice.getDeviceCount();
                // Device ids are 1-based, so the loop runs from 1 up to and including deviceCount;
                // a count of zero means no text is parsed.
                for (int i = 1; i <= deviceCount; i++) {
                    String n = mshDevice.getDeviceNumberById(i);
                    // the last ten digits of the sender must match the stored number without its leading digit
                    if(sender.length()>=10&&(sender.substring(sender.length() - 10).equals(n.substring(1)))) {
                            // Every matching id is activated and parsed in turn, so a number
                            // stored under several ids updates each of them and leaves the last
                            // match active.
                            mshDevice.setActiveDeviceId(i);
                            getPersianText(messageReceived, context, intent);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Lowercasing affects only Latin letters; the parsers compare against lowercase English words
     * and Persian phrases. Some parsers have no try block of their own and can throw out of this
     * chain. When that happens, the catch returns the value msg held before that call, which is
     * the empty result of the previous parser, so the remaining parsers are skipped.
     */
    public static String getPersianText(String rmsg, Context context, Intent intent) {
        String s = rmsg.toLowerCase().trim();
        String msg = s;
        try {
            // each parser is tried in turn; the first non-empty result is returned
            msg = SystemStatus990208(s);
            // SystemStatus990208 goes first because it accepts only the twelve-part status layout,
            // while later parsers accept other texts that also start with 'system'.
            if (!msg.equals("")) return (msg);

            msg = ChangePass(s);
            if (!msg.equals("")) return (msg);
            // ZoneStatus precedes ZoneChange, which takes any text starting with 'z' and would
            // otherwise read a 'zone1' report as a single zone.
            msg = ZoneStatus(s);
            if (!msg.equals("")) return (msg);
            msg = ZoneChange(s);
            if (!msg.equals("")) return (msg);
            msg = TrigerChange(s);
            if (!msg.equals("")) return (msg);
            msg = PowerChange(s);
            if (!msg.equals("")) return (msg);
            msg = LineChange(s);
            if (!msg.equals("")) return (msg);
            // ArmChange claims any text containing 'system is arm', 'system is disarm' or 'system
            // is halfarm'. SystemArmStatus then returns a non-empty summary for any other text
            // starting with 'system is'. So SystemStatus only sees 'system' texts that both of
            // them left unclaimed.
            msg = ArmChange(s);
            if (!msg.equals("")) return (msg);
            msg = SystemArmStatus(s);
            if (!msg.equals("")) return (msg);
            msg = SystemStatus(s);
            if (!msg.equals("")) return (msg);
            msg = RelayChange(s);
            if (!msg.equals("")) return (msg);
            // PhoneNumbers runs before PhoneNumber so that lists beginning 's0:', 'sa ', 'g0:',
            // 'ga ', 'l0:' or 'la ' are split into numbered entries, while other two-letter codes
            // fall through. A text shorter than three characters makes PhoneNumbers throw, which
            // ends the chain here with an empty result.
            msg = PhoneNumbers(s);
            if (!msg.equals("")) return (msg);
            msg = PhoneNumber(s);
            if (!msg.equals("")) return (msg);
            msg = TrigerStatus(s);
            if (!msg.equals("")) return (msg);
            msg = RelayStatus(s);
            if (!msg.equals("")) return (msg);
            msg = Signal(s);  // +csq: 11, 0 
            if (!msg.equals("")) return (msg);
            msg = SystemStatus2(s);
            if (!msg.equals("")) return (msg);
            // ChargeSMS is last because it accepts any text while its stored date lies ahead, so
            // it must only see texts no other parser claimed.
            msg = ChargeSMS(s);
            if (!msg.equals("")) return (msg);

        } catch (Exception ex) {
            return msg;
        }
        // Reached only when every parser returned an empty string, so the result here is always
        // empty.
        if (!msg.equals("")) return (msg);
        return "";
    }

    /**
     * Parses the twelve-part status reply. The text must start with 'system' and split on ':' into
     * exactly twelve parts, read by position. Part 1 gives the arm state, part 2 the source, parts
     * 3 to 8 power, line and outputs 1 to 4, part 10 the language and part 11 the secret flag;
     * part 9 is not read. When a later part is malformed, the exception is caught and the partly
     * built summary is returned; being non-empty, it still stops the chain, and the values stored
     * so far remain.
     */
    private static String SystemStatus990208(String rmsg) {
        String[] atmp;
        String tmp, tmp1, tmp2;
        String msg = "";
        try {
            if (rmsg.substring(0, 6).equals("system")) {
                atmp = rmsg.split(":");
                if (atmp.length == 12) {
                    // Part 1 begins with the separator character, so characters 1 to 3 hold the
                    // state word: ' arm...' gives 'arm', ' halfarm' gives 'hal', and anything else
                    // counts as disarmed.
                    tmp = atmp[1].substring(1, 4);
                    msg = "";
                    if (tmp.equals("arm")) {
                        msg += "دزدگیر فعال\n\r";
                        mshDevice.putValue("arm", "on");
                    } else {
                        if (tmp.equals("hal")) {
                            mshDevice.putValue("arm", "half");
                            msg += "دزدگیر نیمه فعال";
                        } else {
                            msg += "دزدگیر غیرفعال\n\r";
                            mshDevice.putValue("arm", "off");
                        }
                    }
                    tmp1 = atmp[2];
                    // The first character of part 2 picks the source: 'c' for call, 's' for sms,
                    // anything else remote. The text up to the first space, first character
                    // included, becomes armInfo; with no space, indexOf gives -1 and substring
                    // throws.
                    if (tmp1.indexOf('c') == 0) {
                        mshDevice.putValue("armType", "call");
                        msg += "با تماس\n\r";
                        tmp1 = tmp1.substring(0, tmp1.indexOf(" "));
                        msg += tmp1 + "\n\r";
                        mshDevice.putValue("armInfo", tmp1);
                    } else {
                        if (tmp1.indexOf('s') == 0) {
                            mshDevice.putValue("armType", "sms");
                            msg += "با اس ام اس\n\r";
                            tmp1 = tmp1.substring(0, tmp1.indexOf(" "));
                            msg += tmp1 + "\n\r";
                            mshDevice.putValue("armInfo", tmp1);
                        } else {
                            mshDevice.putValue("armType", "remote");
                            msg += "با  ریموت\n\r";
                            tmp1 = tmp1.substring(0, tmp1.indexOf(" "));
                            // For a remote, the id is passed to a 'remote<id>name' lookup with the
                            // id itself as the second argument, and the lookup's result rather
                            // than the raw id is shown and stored as armInfo.
                            tmp1 = mshDevice.getValue("remote" + tmp1 + "name", tmp1);
                            msg += tmp1 + "\n\r";
                            mshDevice.putValue("armInfo", tmp1);
                        }
                    }
                    // Each on/off part is read at characters 1 and 2, and only exactly 'on' counts
                    // as on, so ' off', ' of' or a blank part all store off.
                    tmp1 = atmp[3].substring(1, 3);//power is on      
                    if (tmp1.equals("on")) {
                        msg += "برق وصل\n\r";
                        mshDevice.putValue("power", "on");
                    } else {
                        msg += "برق قطع\n\r";
                        mshDevice.putValue("power", "off");
                    }
                    tmp1 = atmp[4].substring(1, 3);//line is off
                    if (tmp1.equals("on")) {
                        msg += "خط تلفن وصل\n\r";
                        mshDevice.putValue("line", "on");
                    } else {
                        msg += "خط تلفن قطع\n\r";
                        mshDevice.putValue("line", "off");
                    }

                    tmp1 = atmp[5].substring(1, 3);//r1=on
                    if (tmp1.equals("on")) {
                        msg += "خروجی 1 فعال\n\r";
                        mshDevice.putValue("r1", "on");
                    } else {
                        msg += "خروجی 1 غیر فعال\n\r";
                        mshDevice.putValue("r1", "off");
                    }
                    tmp1 = atmp[6].substring(1, 3);//r2=off
                    if (tmp1.equals("on")) {
                        msg += "خروجی 2 فعال\n\r";
                        mshDevice.putValue("r2", "on");
                    } else {
                        msg += "خروجی 2 غیرفعال\n\r";
                        mshDevice.putValue("r2", "off");
                    }
                    tmp1 = atmp[7].substring(1, 3);//r3=off
                    if (tmp1.equals("on")) {
                        msg += "خروجی 3 فعال\n\r";
                        mshDevice.putValue("r3", "on");
                    } else {
                        msg += "خروجی 3 غیرفعال\n\r";
                        mshDevice.putValue("r3", "off");
                    }
                    tmp1 = atmp[8].substring(1, 3);//r4=off
                    if (tmp1.equals("on")) {
                        msg += "خروجی 4 فعال\n\r";
                        mshDevice.putValue("r4", "on");
                    } else {
                        msg += "خروجی 4 غیرفعال\n\r";
                        mshDevice.putValue("r4", "off");
                    }
                        // A literal ' OK' is appended with no line break after it, so the language
                        // line follows on the same line.
                        msg += " OK";
                    tmp1 = atmp[10].substring(1, 3);//lang-e
                    if (tmp1.equals("en")) {
                        msg += "زبان انگلیسی\n\r";
                        // Language is stored as an int, 0 when the part reads 'en' and 1 for
                        // anything else; the secret flag below uses 1 for on and 0 otherwise.
                        mshDevice.putValue("language", 0);
                    } else {
                        msg += "زبان فارسی\n\r";
                        mshDevice.putValue("language", 1);
                    }
                    tmp2 = atmp[11].substring(1, 3);//sec-on
                    if (tmp2.equals("on")) {
                        msg += "گزارش محرمانه فعال\n\r";
                        mshDevice.putValue("secret", 1);
                    } else {
                        msg += "گزارش محرمانه غیر غیرفعال\n\r";
                        mshDevice.putValue("secret", 0);
                    }

                }
                // These checks run for any text starting with 'system', even when the part count
                // is not twelve. 'halfarm' anywhere forces arm to half, and 'keypad-user' forces a
                // keypad source with armInfo 'Main User'. With the wrong count msg stays empty, so
                // the chain continues.
                if (rmsg.indexOf("halfarm") != -1)
                    mshDevice.putValue("arm", "half");
                if (rmsg.indexOf("keypad-user") != -1) {
                    mshDevice.putValue("armType", "keypad");
                    mshDevice.putValue("armInfo", "Main User");
                }
                return (msg);
            }else{
                // A text not starting with 'system' still sets arm to half when it contains
                // 'halfarm'. A text shorter than six characters throws at the prefix check instead
                // and gets no update.
                if (rmsg.indexOf("halfarm") != -1)
                    mshDevice.putValue("arm", "half");
            }
        } catch (Exception ex) {
        }
        return (msg);
    }

    /**
     * Parses a relay report starting with 'r1'. The text is split on '=', the first three
     * characters of parts 1 to 6 give relays 1 to 6, and characters 1 to 3 of part 7 give the arm
     * state. There is no try block, so fewer than eight parts makes this throw into
     * getPersianText, which then stops the chain with an empty result; relays stored before the
     * failure stay stored.
     */
    private static String RelayStatus(String rmsg) {
        String tmp;
        String msg = "";
        String[] atmp;
        if (rmsg.substring(0, 2).equals("r1")) {
                msg = "";
            atmp = rmsg.split("=");
            int relayCount = 6;
            for (int i = 0; i < relayCount; i++) {
                // Three characters are taken so that 'off' fits; for 'on' the third is whatever
                // follows. The stored value is trimmed, so 'on ' becomes 'on', while the display
                // test checks the untrimmed value for exactly 'off' and shows anything else as
                // active.
                tmp = atmp[i + 1].substring(0, 3);
                mshDevice.putValue("r" + (i + 1), tmp.trim());
                if (tmp.equals("off"))
                    tmp = "غیر فعال";
                else
                    tmp = "فعال";
                msg = msg + "\n\r خروجی " + (i + 1) + " : " + tmp + " است.";
            }
            // Part 7 starts with the separator, so characters 1 to 3 carry the state word, as in
            // the other status parsers.
            tmp = atmp[7].substring(1, 4);
            if (tmp.equals("arm")) {
                mshDevice.putValue("arm", "on");
                tmp = "فعال";
            } else {
                if (tmp.equals("hal")) {
                    mshDevice.putValue("arm", "half");
                    tmp = "نیمه فعال ";
                } else {
                    mshDevice.putValue("arm", "off");
                    tmp = "غیر فعال";
                }
            }
            msg = msg + "\n\r دزدگیر : " + tmp + " است.";
        }
        return (msg);
    }

    /**
     * Looks for 'system' anywhere and reads the text after its first occurrence. The state word is
     * tried at characters 1 to 3, which fits 'system dis...', and then at characters 4 to 6, which
     * fits 'system is dis...'. Only the disarmed and armed cases also write in5; half sets arm
     * alone. Text after 'system' that is too short makes substring throw out of this method, since
     * it has no try block.
     */
    private static String SystemStatus2(String rmsg) { //system is dis:
        String msg = "";
        String tmp;
        String[] atmp = rmsg.split("system");
        if (atmp.length > 1) {
            tmp = atmp[1].substring(1, 4);
            if (tmp.equals("dis")) {
                mshDevice.putValue("arm", "off");
                mshDevice.putValue("in5", "غیر فعال");
                msg = "دزدگیر غیرفعال";
            } else {
                if (tmp.equals("hal")) {
                    mshDevice.putValue("arm", "half");
                    msg = "دزدگیر نیمه فعال";
                } else {
                    if (tmp.equals("arm")) {
                        mshDevice.putValue("arm", "on");
                        mshDevice.putValue("in5", "فعال");
                        msg = "دزدگیر فعال";
                    } else {
                        tmp = atmp[1].substring(4, 7);
                        if (tmp.equals("dis")) {
                            mshDevice.putValue("arm", "off");
                            mshDevice.putValue("in5", "غیر فعال");
                            msg = "دزدگیر غیرفعال";
                        } else {
                            if (tmp.equals("arm")) {
                                mshDevice.putValue("arm", "on");
                                mshDevice.putValue("in5", "فعال");
                                msg = "دزدگیر فعال";
                            } else {
                                if (tmp.equals("hal")) {
                                    mshDevice.putValue("arm", "half");
                                    msg = "دزدگیر نیمه فعال";
                                }
                            }
                        }
                    }
                }
            }
        }
        return (msg);
    }

    /**
     * Parses a trigger report starting with 'triger', split on ':'. Parts 1 to 4 set in1 to in4,
     * part 5 sets in6, part 6 sets in7, and trimmed part 7 sets the arm state. These in keys hold
     * the Persian display words, not on/off. A part reading 'off' at characters 1 to 3 gives the
     * inactive or disconnected word, and anything else the active or connected one. ZoneStatus
     * writes the same in1 to in4 keys, and missing parts throw into getPersianText.
     */
    private static String TrigerStatus(String rmsg) {
        String tmp, tmp1;
        String msg = "";
        String[] atmp;
        if (rmsg.substring(0, 6).equals("triger")) {
            msg = "";
            atmp = rmsg.split(":");
            int triggerCount = 4;
            for (int i = 0; i < triggerCount; i++) {
                if (atmp[i + 1].substring(1, 4).equals("off"))
                    tmp = "غیر فعال";
                else
                    tmp = "فعال";
                msg = msg + "\n\r تریگر " + (i + 1) + " : " + tmp + " است.";
                mshDevice.putValue("in" + (i + 1), tmp);
            }
            if (atmp[5].substring(1, 4).equals("off"))
                tmp1 = "قطع";
            else
                tmp1 = "وصل";
            mshDevice.putValue("in6", tmp1);
            msg = msg + "\n\r خط : " + tmp1 + " است.";
            tmp1 = atmp[6];
            if (tmp1.substring(1, 4).equals("off"))
                tmp1 = "قطع";
            else
                tmp1 = "وصل";
            mshDevice.putValue("in7", tmp1);
            msg = msg + "\n\r برق : " + tmp1 + " است.";
            tmp1 = atmp[7].trim();
            // Part 7 is compared whole after trimming. Exactly 'disarm' stores off and writes in5,
            // exactly 'halfar' stores half without touching in5, and any other value, an empty one
            // included, counts as armed.
            if (tmp1.equals("disarm")) {
                tmp1 = "غیر فعال";
                mshDevice.putValue("in5", tmp1);
                mshDevice.putValue("arm", "off");
            } else {
                if (tmp1.equals("halfar")) {

                    mshDevice.putValue("arm", "half");
                    tmp1 = "دزدگیر نیمه فعال";
                } else {
                    tmp1 = "فعال";
                    mshDevice.putValue("in5", tmp1);
                    mshDevice.putValue("arm", "on");
                }
            }
            msg = msg + "\n\r دزدگیر : " + tmp1 + " است.";
        }
        return (msg);
    }

    /**
     * Handles a single phone entry by its first two characters. For 'sa', 'ga' or 'la' the key is
     * the code plus the third character, and the value starts at index 5: 'sa1:  5551234' stores
     * '5551234' under SA1. For 'l0' to 'l9' the digit is already in the code, so the key is the
     * code alone and the value starts at index 4: 'l3: 5551234' stores under LA3. Its summary
     * still inserts the third character, giving 'LA3::5551234'.
     */
    private static String PhoneNumber(String rmsg) {
        String tmp, code;
        String msg = "";
        tmp = rmsg.substring(0, 2);
        code = "";
        if (tmp.equals("sa")) code = "SA";
        if (tmp.equals("ga")) code = "GA";
        if (tmp.equals("la")) code = "LA";
        if (tmp.equals("l0")) code = "LA0";
        if (tmp.equals("l1")) code = "LA1";
        if (tmp.equals("l2")) code = "LA2";
        if (tmp.equals("l3")) code = "LA3";
        if (tmp.equals("l4")) code = "LA4";
        if (tmp.equals("l5")) code = "LA5";
        if (tmp.equals("l6")) code = "LA6";
        if (tmp.equals("l7")) code = "LA7";
        if (tmp.equals("l8")) code = "LA8";
        if (tmp.equals("l9")) code = "LA9";
        if (!code.equals("")) {
            if (code.length() == 2) {
                tmp = rmsg.substring(5).trim();
                msg = code + rmsg.substring(2, 3) + ":" + tmp;
                mshDevice.putValue(code + rmsg.substring(2, 3), tmp);
            } else {
                tmp = rmsg.substring(4).trim();
                msg = code + rmsg.substring(2, 3) + ":" + tmp;
                mshDevice.putValue(code, tmp);
            }
            return (msg);
        }
        return (msg);
    }

    /**
     * Handles a list of numbered phone entries. The first three characters pick the key prefix SA,
     * GA or LA, but an 'l0:' text with fewer than three ':' parts is left to PhoneNumber. Line
     * breaks become spaces and the text is split on ':'. Part i+1 is stored under the prefix plus
     * i, counting from 0, and PhoneDate is set to the current time for each entry.
     */
    private static String PhoneNumbers(String rmsg) {
        String tmp, tmp1, code;
        String[] atmp;
        String msg = "";
        tmp = rmsg.substring(0, 3);
        code = "";
        if (tmp.equals("s0:") || tmp.equals("sa ")) code = "SA";
        if (tmp.equals("g0:") || tmp.equals("ga ")) code = "GA";
        if (tmp.equals("l0:") || tmp.equals("la ")) code = "LA";
        if (tmp.equals("l0:")&&(rmsg.split(":").length<3)) code = "";
        if (!code.equals("")) {
            msg = "";
            rmsg = rmsg.replace('\r', ' ');
            rmsg = rmsg.replace('\n', ' ');
            // A space is appended before splitting so that a trailing ':' still yields a last part
            // instead of being dropped by split. fieldCount leaves out part 0, the code itself.
            atmp = (rmsg + " ").split(":");
            int fieldCount = atmp.length - 1;
            for (int i = 0; i < fieldCount; i++) {
                tmp = atmp[i + 1];
                // For the first nine entries the last two characters are dropped, as they are the
                // label of the next entry. Example: a text starting 's0:5551234 1v:' gives part 1
                // '5551234 1v', which is cut to '5551234 ' and stored trimmed under SA0. From the
                // tenth entry on, the part is kept whole, and a part of two characters or fewer
                // becomes empty.
                if ((tmp.length() > 2) && (i < 9)) {
                    tmp1 = tmp.substring(0, tmp.length() - 2);  //remove last 0V
                } else {
                    if (tmp.length() > 2)
                        tmp1 = tmp.substring(0, tmp.length());
                    else
                        tmp1 = "";
                }
                // Everything from 'triger' or 'trg' on is cut off, so trigger text that follows
                // the last number is not stored as part of it.
                tmp1 = tmp1.split("triger")[0];
                tmp1 = tmp1.split("trg")[0];
                msg = msg + "\n\r " + i + " : " + tmp1;
                mshDevice.putValue("PhoneDate",new Timestamp(new java.util.Date().getTime()).toString());
                mshDevice.putValue(code + i, tmp1.trim());
            }
            return (msg);
        }
        return (msg);
    }

    private static String Signal(String rmsg) {
        String msg = "";
        // This expects "+csq: NN,..." with the value at indexes 6 and 7. Example: "+csq: 11, 0"
        // gives 11, which is reported as weak; a single digit such as "+csq: 9,0" gives 9.
        if (rmsg.substring(0, 4).equals("+csq")) {
            // Only characters 6 and 7 are read, then cut at a comma. A text shorter than eight
            // characters or a non-numeric value throws out of this method into getPersianText,
            // which then ends the chain with an empty result.
            Float Number = Float.parseFloat(rmsg.substring(6, 8).split(",")[0]);
            // Tiers use strict comparisons: above 18 is the top tier, then 16 to 18, 14 to 15, 11
            // to 13, 6 to 10, and 5 or below the last. Example: '+csq: 5,0' reads '5,', the split
            // gives 5, which is not above 5 and so lands in the last tier.
            if (Number > 18)
                msg = "آنتن دهی خیلی خوب";
            else {
                if (Number > 15)
                    msg = "آنتن دهی خوب";
                else {
                    if (Number > 13)
                        msg = "آنتن دهی متوسط";
                    else {
                        if (Number > 10)
                            msg = "آنتن دهی ضعیف";
                        else {
                            if (Number > 5)
                                msg = "آنتن دهی خیلی ضعیف";
                            else
                                msg = "بدون آنتن";
                        }
                    }
                }
            }
            // The value is stored as a Float, together with SignalDate holding the current time as
            // a Timestamp string.
            mshDevice.putValue("Signal", Number);
            mshDevice.putValue("SignalDate", new Timestamp(new java.util.Date().getTime()).toString());
            return (msg);
        }
        return (msg);
    }

    /**
     * Accepts text starting with 'new pass' and stores exactly the four characters at indexes 10
     * to 13, so 'new pass: 1234' stores '1234'. A shorter text throws inside the try and yields an
     * empty result, so the chain continues.
     */
    private static String ChangePass(String rmsg) {
        String tmp;
        String msg = "";
        try {
            if (rmsg.substring(0, 8).equals("new pass")) {
                tmp = rmsg.substring(10, 14);
                mshDevice.putValue("password", tmp);
                msg = "کلمه عبور تغییر کرد";
                return (msg);
            }
        } catch (Exception ex) {
        }
        return (msg);
    }

    /**
     * Accepts the whole message as a charge reply while the ChargeSMSdate value lies more than one
     * second ahead of now. The lookup passes the current time as its second argument; if that
     * value comes back, it is not after now plus one second, so the text is rejected. On
     * acceptance the text goes to ChargeTXT and the current time to ChargeDate.
     */
    private static String ChargeSMS(String rmsg) {
        String msg = "";
        try {
            Date now = new Date(System.currentTimeMillis() + 1 * 1000);
            Date dnd = new Date(mshDevice.getValue("ChargeSMSdate", System.currentTimeMillis()));
            if (dnd.after(now)) {
                msg = rmsg;
                mshDevice.putValue("ChargeDate", new Timestamp(new java.util.Date().getTime()).toString());
                mshDevice.putValue("ChargeTXT", msg);
            }

        } catch (Exception ex) {
        }
        return (msg);
    }

    /**
     * Builds a summary for a reply starting with 'relay', with character 5 as the relay number.
     * 'on' anywhere gives the active word, otherwise 'off' gives the inactive one. 'on/off' then
     * overrides both with the momentary word, which is needed because 'on/off' also contains 'on'.
     * Nothing is written through mshDevice here.
     */
    private static String RelayChange(String rmsg) {
        String tmp;
        String msg = "";
        try {
            tmp = rmsg.substring(0, 5);
            if (tmp.equals("relay")) {
                msg = "خروجی " + rmsg.substring(5, 6);
                if (rmsg.indexOf("on") != -1)
                    tmp = "فعال";
                else {
                    if (rmsg.indexOf("off") != -1)
                        tmp = "غیر فعال";
                }
                if (rmsg.indexOf("on/off") != -1) {
                    tmp = "لحظه ای";
                }

                msg = msg + tmp + " است";
                return (msg);
            }
        } catch (Exception ex) {
        }
        return (msg);
    }


    /**
     * Reads the remaining 'system' status layouts, split on ':'. With exactly eight parts, the
     * source follows 'by ' and parts 2 to 7 hold power, line and outputs 1 to 4. With any other
     * count, part 1 holds the source keyword, parts 3 to 8 hold the same six values, and the
     * optional parts 9 and 10 give language and secret flag. A malformed part is caught and the
     * partial summary is returned.
     */
    private static String SystemStatus(String rmsg) {
        //system is arm by phone call:1V=off:2V=off:3V= on:4V= off
        //system is power on     
        //system is line on       
        //system is r1 off       
        //system is r2 off       
        //system is r3 off       
        //system is r4 off       
        //system is lang en
        String[] atmp;
        String tmp;
        String msg = "";
        try {
            if (rmsg.substring(0, 6).equals("system")) {
                atmp = rmsg.split(":");
                if (atmp.length == 8) {
                    tmp = atmp[1].substring(1, 4);
                    msg = "";
                    if (tmp.equals("arm")) {
                        msg += "دزدگیر فعال\n\r";
                        mshDevice.putValue("arm", "on");
                    } else {
                        if (tmp.equals("hal")) {
                            mshDevice.putValue("arm", "half");
                            msg += "دزدگیر نیمه فعال";
                        } else {
                            msg += "دزدگیر غیرفعال\n\r";
                            mshDevice.putValue("arm", "off");
                        }
                    }
                    // The source is the text after the first 'by ': 'c...' means call, 's...' sms,
                    // and anything else remote. armInfo takes characters from index 1 up to the
                    // first space, so the first character is left out.
                    tmp = rmsg.split("by ")[1];
                    if (tmp.indexOf('c') == 0) {
                        mshDevice.putValue("armType", "call");
                        msg += "با تماس\n\r";
                        tmp = tmp.substring(1, tmp.indexOf(" "));
                        msg += tmp + "\n\r";
                        mshDevice.putValue("armInfo", tmp);
                    } else {
                        if (tmp.indexOf('s') == 0) {
                            mshDevice.putValue("armType", "sms");
                            msg += "با اس ام اس\n\r";
                            tmp = tmp.substring(1, tmp.indexOf(" "));
                            msg += tmp + "\n\r";
                            mshDevice.putValue("armInfo", tmp);
                        } else {
                            mshDevice.putValue("armType", "remote");
                            msg += "با  ریموت\n\r";
                            tmp = tmp.substring(1, tmp.indexOf(" "));
                            tmp = mshDevice.getValue("remote" + tmp + "name", tmp);
                            msg += tmp + "\n\r";
                            mshDevice.putValue("armInfo", tmp);
                        }
                    }
                    tmp = atmp[2].substring(1, 3);
                    if (tmp.equals("on")) {
                        msg += "برق وصل\n\r";
                        mshDevice.putValue("power", "on");
                    } else {
                        msg += "برق قطع\n\r";
                        mshDevice.putValue("power", "off");
                    }
                    tmp = atmp[3].substring(1, 3);
                    if (tmp.equals("on")) {
                        msg += "خط تلفن وصل\n\r";
                        mshDevice.putValue("line", "on");
                    } else {
                        msg += "خط تلفن قطع\n\r";
                        mshDevice.putValue("line", "off");
                    }
                    tmp = atmp[4].substring(1, 3);
                    if (tmp.equals("on")) {
                        msg += "خروجی 1 فعال\n\r";
                        mshDevice.putValue("r1", "on");
                    } else {
                        msg += "خروجی 1 غیر فعال\n\r";
                        mshDevice.putValue("r1", "off");
                    }
                    tmp = atmp[5].substring(1, 3);
                    if (tmp.equals("on")) {
                        msg += "خروجی 2 فعال\n\r";
                        mshDevice.putValue("r2", "on");
                    } else {
                        msg += "خروجی 2 غیرفعال\n\r";
                        mshDevice.putValue("r2", "off");
                    }
                    tmp = atmp[6].substring(1, 3);
                    if (tmp.equals("on")) {
                        msg += "خروجی 3 فعال\n\r";
                        mshDevice.putValue("r3", "on");
                    } else {
                        msg += "خروجی 3 غیرفعال\n\r";
                        mshDevice.putValue("r3", "off");
                    }
                    tmp = atmp[7].substring(1, 3);
                    if (tmp.equals("on")) {
                        msg += "خروجی 4 فعال\n\r";
                        mshDevice.putValue("r4", "on");
                    } else {
                        msg += "خروجی 4 غیرفعال\n\r";
                        mshDevice.putValue("r4", "off");
                    }
                } else {
                    tmp = atmp[1].substring(1, 4);
                    msg = "";
                    if (tmp.equals("arm")) {
                        msg += "دزدگیر فعال\n\r";
                        mshDevice.putValue("arm", "on");
                    } else {
                        if (tmp.equals("hal")) {
                            mshDevice.putValue("arm", "half");
                            msg = "دزدگیر نیمه فعال";
                        } else {
                            msg += "دزدگیر غیرفعال\n\r";
                            mshDevice.putValue("arm", "off");
                        }
                    }
                    // The source keyword is searched in part 1 in the order sms, call, keypad,
                    // with remote as the fallback. armInfo is always part 2 up to its first space,
                    // passed through the remote name lookup only for remotes.
                    tmp = atmp[1];
                    if (tmp.indexOf("sms") != -1) {
                        msg += "با اس ام اس\n\r";
                        mshDevice.putValue("armType", "sms");
                        tmp = atmp[2];
                        tmp = tmp.substring(0, tmp.indexOf(" "));
                        mshDevice.putValue("armInfo", tmp);
                    } else {
                        if (tmp.indexOf("call") != -1) {
                            msg += "با تماس\n\r";
                            mshDevice.putValue("armType", "call");
                            tmp = atmp[2];
                            tmp = tmp.substring(0, tmp.indexOf(" "));
                            mshDevice.putValue("armInfo", tmp);
                        } else {
                            if (tmp.indexOf("keypad") != -1) {//7V=off:8V=on:p0:l0
                                msg += "با کیپد\n\r";
                                mshDevice.putValue("armType", "keypad");
                                tmp = atmp[2];
                                tmp = tmp.substring(0, tmp.indexOf(" "));
                                mshDevice.putValue("armInfo", tmp);
                            } else {
                                msg += "با ریموت\n\r";
                                mshDevice.putValue("armType", "remote");
                                tmp = atmp[2];
                                tmp = tmp.substring(0, tmp.indexOf(" "));
                                tmp = mshDevice.getValue("remote" + tmp + "name", tmp);
                                msg += tmp + "\n\r";
                                mshDevice.putValue("armInfo", tmp);
                            }
                        }
                    }

                    tmp = atmp[3].substring(1, 3);
                    if (tmp.equals("on")) {
                        msg += "برق وصل\n\r";
                        mshDevice.putValue("power", "on");
                    } else {
                        msg += "برق قطع\n\r";
                        mshDevice.putValue("power", "off");
                    }
                    tmp = atmp[4].substring(1, 3);
                    if (tmp.equals("on")) {
                        msg += "خط تلفن وصل\n\r";
                        mshDevice.putValue("line", "on");
                    } else {
                        msg += "خط تلفن قطع\n\r";
                        mshDevice.putValue("line", "off");
                    }
                    tmp = atmp[5].substring(1, 3);
                    if (tmp.equals("on")) {
                        msg += "خروجی 1 فعال\n\r";
                        mshDevice.putValue("r1", "on");
                    } else {
                        msg += "خروجی 1 غیر فعال\n\r";
                        mshDevice.putValue("r1", "off");
                    }
                    tmp = atmp[6].substring(1, 3);
                    if (tmp.equals("on")) {
                        msg += "خروجی 2 فعال\n\r";
                        mshDevice.putValue("r2", "on");
                    } else {
                        msg += "خروجی 2 غیرفعال\n\r";
                        mshDevice.putValue("r2", "off");
                    }
                    tmp = atmp[7].substring(1, 3);
                    if (tmp.equals("on")) {
                        msg += "خروجی 3 فعال\n\r";
                        mshDevice.putValue("r3", "on");
                    } else {
                        msg += "خروجی 3 غیرفعال\n\r";
                        mshDevice.putValue("r3", "off");
                    }
                    tmp = atmp[8].substring(1, 3);
                    if (tmp.equals("on")) {
                        msg += "خروجی 4 فعال\n\r";
                        mshDevice.putValue("r4", "on");
                    } else {
                        msg += "خروجی 4 غیرفعال\n\r";
                        mshDevice.putValue("r4", "off");
                    }
                    // Language and secret parts are read only when present, and unlike in the
                    // twelve-part parser they add nothing to the summary.
                    if (atmp.length > 9) {
                        tmp = atmp[9].substring(1, 3);
                        if (tmp.equals("en")) {
                            mshDevice.putValue("language", 0);
                        } else {
                            mshDevice.putValue("language", 1);
                        }
                    }
                    if (atmp.length > 10) {
                        tmp = atmp[10].substring(1, 3);
                        if (tmp.equals("on")) {
                            mshDevice.putValue("secret", 1);
                        } else {
                            mshDevice.putValue("secret", 0);
                        }
                    }
                }
                // These overrides follow the positional parsing, so they win over the arm state
                // and source read above.
                if (rmsg.indexOf("halfarm") != -1)
                    mshDevice.putValue("arm", "half");
                if (rmsg.indexOf("keypad-user") != -1) {
                    mshDevice.putValue("armType", "keypad");
                    mshDevice.putValue("armInfo", "Main User");
                }
                return (msg);
            }else{
                if (rmsg.indexOf("halfarm") != -1)
                    mshDevice.putValue("arm", "half");
            }
        } catch (Exception ex) {
        }
        return (msg);
    }

    /**
     * Handles texts starting with 'system is' and returns a non-empty summary for each of them,
     * because msg is set before anything that can throw and the catch returns it. 'disarm'
     * anywhere stores off, otherwise on; the keyword sms, call or remot then sets armType, with
     * armInfo taken from the text after the first ':' for sms and call. The final 'halfarm' check
     * runs last, so 'system is halfarm by sms:x' first stores on and ends as half.
     */
    private static String SystemArmStatus(String rmsg) {// system is disarm by sms:Main User(M-user)
        String msg = "";
        try {
            if (rmsg.substring(0, 9).equals("system is")) {
                msg = "دزدگیر ";
                if (rmsg.indexOf("disarm") != -1) {
                    mshDevice.putValue("arm", "off");
                    msg += "غیر فعال ";
                } else {
                    if (rmsg.equals("halfarm")) {
                        mshDevice.putValue("arm", "half");
                        msg += "دزدگیر نیمه فعال";
                    } else {
                        mshDevice.putValue("arm", "on");
                        msg += " فعال ";
                    }
                }
                //system is arm by sms:Main User(M-user)
                if (rmsg.indexOf("sms") != -1) {
                    mshDevice.putValue("armType", "sms");
                    msg += "پیامک";
                    mshDevice.putValue("armInfo", rmsg.split(":")[1]);
                } else {
                    if (rmsg.indexOf("call") != -1) {
                        mshDevice.putValue("armType", "call");
                        msg += "تماس";
                        mshDevice.putValue("armInfo", rmsg.split(":")[1]);
                    } else {
                        if (rmsg.indexOf("remot") != -1) {
                            mshDevice.putValue("armType", "remote");
                            msg += "ریموت";
                            String tmp = rmsg.split("remot")[2];
                            tmp = mshDevice.getValue("remote" + tmp + "name", tmp);
                            mshDevice.putValue("armInfo", tmp);
                        }
                    }
                }
                if (rmsg.indexOf("halfarm") != -1)
                    mshDevice.putValue("arm", "half");
                return (msg);
            }else{
                if (rmsg.indexOf("halfarm") != -1)
                    mshDevice.putValue("arm", "half");
            }
        } catch (Exception ex) {
        }
        return (msg);
    }

    /**
     * Recognises arm-state announcements in English and Persian. The English patterns differ at
     * the word after 'is', so at most one matches. For them, the source is checked as keypad, sms,
     * then remot, and 'main' sets armInfo. The Persian checks then run and may write the same keys
     * again. The English matches and the Persian armed and half-armed matches set msg to the whole
     * text.
     */
    private static String ArmChange(String rmsg) {
        //system is arm by remote:\
        //system is disarm by keypad(main):\
        //system is arm by remote
        String msg = "";
        try {
            if (rmsg.indexOf("system is arm") != -1) {
                mshDevice.putValue("arm", "on");
                if (rmsg.indexOf("keypad") != -1)
                    mshDevice.putValue("armType", "keypad");
                else if (rmsg.indexOf("sms") != -1)
                    mshDevice.putValue("armType", "sms");
                else if (rmsg.indexOf("remot") != -1)
                    mshDevice.putValue("armType", "remote");
                if (rmsg.indexOf("main") != -1)
                    mshDevice.putValue("armInfo", " Main User");
                msg = rmsg;
            } else {
                if (rmsg.indexOf("system is disarm") != -1) {
                    mshDevice.putValue("arm", "off");
                    if (rmsg.indexOf("keypad") != -1)
                        mshDevice.putValue("armType", "keypad");
                    else if (rmsg.indexOf("sms") != -1)
                        mshDevice.putValue("armType", "sms");
                    else if (rmsg.indexOf("remot") != -1)
                        mshDevice.putValue("armType", "remote");
                    if (rmsg.indexOf("main") != -1)
                        mshDevice.putValue("armInfo", " Main User");
                    msg = rmsg;
                } else {
                    if (rmsg.indexOf("system is halfarm") != -1) {
                        mshDevice.putValue("arm", "half");
                        if (rmsg.indexOf("keypad") != -1)
                            mshDevice.putValue("armType", "keypad");
                        else if (rmsg.indexOf("sms") != -1)
                            mshDevice.putValue("armType", "sms");
                        else if (rmsg.indexOf("remot") != -1)
                            mshDevice.putValue("armType", "remote");
                        if (rmsg.indexOf("main") != -1)
                            mshDevice.putValue("armInfo", " Main User");
                        msg = rmsg;
                    }
                }
            }

            if (rmsg.indexOf("دزدگیر فعال") != -1) {
                mshDevice.putValue("arm", "on");
                // The keypad source is recognised by either of two Persian words, checked before
                // the sms and remote words, so a text naming both kinds of source is recorded as
                // keypad.
                if ((rmsg.indexOf("صفحه") != -1) || (rmsg.indexOf("پد") != -1))
                    mshDevice.putValue("armType", "keypad");
                else {
                    if (rmsg.indexOf("اس ام اس") != -1) {
                        mshDevice.putValue("armType", "sms");
                    } else if (rmsg.indexOf("ریموت") != -1)
                        mshDevice.putValue("armType", "remote");
                }
                if (rmsg.indexOf("کاربر") != -1)
                    mshDevice.putValue("armInfo", "کاربر اصلی");
                msg = rmsg;
            } else {
                if (rmsg.indexOf("دزدگیر غیرفعال") != -1) {
                    mshDevice.putValue("arm", "off");
                    if ((rmsg.indexOf("صفحه") != -1) || (rmsg.indexOf("پد") != -1))
                        mshDevice.putValue("armType", "keypad");
                    else {
                        if (rmsg.indexOf("اس ام اس") != -1) {
                            mshDevice.putValue("armType", "sms");
                        } else {
                            if (rmsg.indexOf("ریموت") != -1)
                                mshDevice.putValue("armType", "remote");
                        }
                    }
                    if (rmsg.indexOf("کاربر") != -1)
                        mshDevice.putValue("armInfo", "کاربر اصلی");
                } else {
                    if (rmsg.indexOf("دزدگیر نیمه فعال") != -1) {
                        mshDevice.putValue("arm", "half");
                        if ((rmsg.indexOf("صفحه") != -1) || (rmsg.indexOf("پد") != -1))
                            mshDevice.putValue("armType", "keypad");
                        else {
                            if (rmsg.indexOf("اس ام اس") != -1) {
                                mshDevice.putValue("armType", "sms");
                            } else {
                                if (rmsg.indexOf("ریموت") != -1)
                                    mshDevice.putValue("armType", "remote");
                            }
                        }
                        if (rmsg.indexOf("کاربر") != -1)
                            mshDevice.putValue("armInfo", "کاربر اصلی");
                        msg = rmsg;
                    } else {
                        // Fallback for other Persian texts containing both fragments. The four
                        // characters at indexes 6 to 9 are compared with the active word;
                        // otherwise the fragment tested next selects half, and anything else off.
                        // Source words are tested in the order sms, call, keypad, with remote as
                        // the default, and this branch returns after its own armInfo update.
                        if (rmsg.indexOf("دزد") != -1 && rmsg.indexOf("فعال") != -1) {
                            String tmp = rmsg.substring(6, 10);
                            if (tmp.equals("فعال"))
                                mshDevice.putValue("arm", "on");
                            else {
                                if (tmp.indexOf("مه") != -1)
                                    mshDevice.putValue("arm", "half");
                                else
                                    mshDevice.putValue("arm", "off");

                            }
                            if (rmsg.indexOf("پد") == -1) {
                                String tmp1 = rmsg.split(":")[1];
                                tmp1 = mshDevice.getValue("remote" + tmp1 + "name", tmp1);
                                mshDevice.putValue("armInfo", tmp1);
                            }

                            if (rmsg.indexOf("اس ام اس") != -1) {
                                mshDevice.putValue("armType", "sms");
                            } else {
                                if (rmsg.indexOf("تماس") != -1) {
                                    mshDevice.putValue("armType", "call");
                                } else {
                                    if (rmsg.indexOf("پد") != -1) {
                                        mshDevice.putValue("armType", "keypad");
                                        if (rmsg.indexOf("کاربر") != -1)
                                            mshDevice.putValue("armInfo", "کاربر اصلی");
                                        else
                                            mshDevice.putValue("armInfo", "A/D");
                                    } else {
                                        mshDevice.putValue("armType", "remote");
                                        String tmp1 = rmsg.split(":")[1];
                                        tmp1 = mshDevice.getValue("remote" + tmp1 + "name", tmp1);
                                        mshDevice.putValue("armInfo", tmp1);
                                    }
                                }
                            }
                            msg = rmsg;
                            if (rmsg.indexOf("halfarm") != -1)
                                mshDevice.putValue("arm", "half");
                            // Runs last in the fallback, so the lookup of the text after the first
                            // ':' replaces every armInfo written above, the keypad values
                            // included. Without a ':' the split gives one part, the index fails
                            // inside the inner try, and the lookup runs with an empty id.
                            if (!msg.equals("")) {
                                String tmp1 = "";
                                try {
                                    tmp1 = rmsg.split(":")[1].trim();
                                } catch (Exception e) {
                                }
                                tmp1 = mshDevice.getValue("remote" + tmp1 + "name", tmp1);
                                mshDevice.putValue("armInfo", tmp1);
                            }

                            return msg;
                        }
                    }
                }
            }
            // After the English and Persian branches, 'halfarm' forces half. When msg is set,
            // armInfo is replaced by the name lookup of the text after the first ':', overriding '
            // Main User' and the Persian user value set above; with no ':' the lookup uses an
            // empty id.
            if (rmsg.indexOf("halfarm") != -1)
                mshDevice.putValue("arm", "half");
            if (!msg.equals("")) {
                String tmp1 = "";
                try {
                    tmp1 = rmsg.split(":")[1].trim();
                } catch (Exception e) {
                }
                tmp1 = mshDevice.getValue("remote" + tmp1 + "name", tmp1);
                mshDevice.putValue("armInfo", tmp1);
            }
        } catch (Exception ex) {
        }
        return (msg);
    }

    /**
     * 'disconnect power' contains 'connect power', so the disconnect test must come first, or
     * every disconnect would be read as a connect. Matching is by substring anywhere; a match
     * stores off or on and returns the Persian phrase.
     */
    private static String PowerChange(String rmsg) {
        String msg = "";
        try {
            if (rmsg.indexOf("برق قطع") != -1 || rmsg.indexOf("disconnect power") != -1) {
                mshDevice.putValue("power", "off");
                msg = "برق قطع";
                return (msg);
            } else {
                if (rmsg.indexOf("برق وصل") != -1 || rmsg.indexOf("connect power") != -1) {
                    mshDevice.putValue("power", "on");
                    msg = "برق وصل";
                    return (msg);
                }
            }
        } catch (Exception ex) {
        }
        return (msg);
    }

    /**
     * The same order rule as in PowerChange applies: 'disconnect line' contains 'connect line', so
     * the off test runs first.
     */
    private static String LineChange(String rmsg) {
        String msg = "";
        try {
            if (rmsg.indexOf("خط تلفن قطع") != -1 || rmsg.indexOf("disconnect line") != -1) {
                mshDevice.putValue("line", "off");
                msg = "خط تلفن قطع";
                return (msg);
            } else {
                if (rmsg.indexOf("خط تلفن وصل") != -1 || rmsg.indexOf("connect line") != -1) {
                    mshDevice.putValue("line", "on");
                    msg = "خط تلفن وصل";
                    return (msg);
                }
            }
        } catch (Exception ex) {
        }
        return (msg);
    }

    /**
     * Stores the text between the first and second ':' under MA, either when 'message is' appears
     * anywhere or when the text starts with 'ma'. Example: 'ma1:front door' stores 'front door'. A
     * matching text without a ':' throws inside the try and gives an empty result.
     */
    private static String TrigerChange(String rmsg) {
        String tmp;
        String msg = "";
        try {
            if (rmsg.indexOf("message is") != -1) {
                mshDevice.putValue("MA", rmsg.split(":")[1]);
                msg = "تریگر  " + rmsg.split(":")[1];
                return (msg);
            }
            tmp = rmsg.substring(0, 2);
            if (tmp.equals("ma")) {
                mshDevice.putValue("MA", rmsg.split(":")[1]);
                msg = "تریگر " + tmp + " " + rmsg.split(":")[1];
                return (msg);
            }
        } catch (Exception ex) {
        }
        return (msg);
    }

    /**
     * Stores a zone value under Z plus one character. When 'message.zone' appears, that character
     * is the one at index 12, which follows the word only if the text starts with it. Otherwise,
     * for text starting with 'z', it is the character at index 1. The value is the text between
     * the first and second ':', so 'z3:open' stores 'open' under Z3; a missing ':' part throws
     * inside the try and yields an empty result.
     */
    private static String ZoneChange(String rmsg) {
        //m1-e:z1=2-t2:
        //message.zone1=m1-e:
        String tmp;
        ShowMessage(rmsg);
        String msg = "";
        try {
            if (rmsg.indexOf("message.zone") != -1) {
                ShowMessage("aaa1");
                tmp = rmsg.substring(12, 13);
                ShowMessage(tmp);
                mshDevice.putValue("Z" + tmp, rmsg.split(":")[1]);
                msg = "زون " + tmp + " " + rmsg.split(":")[1];
                ShowMessage(msg);
                return (msg);
            }
            ShowMessage("aaa2");
            tmp = rmsg.substring(0, 1);
            ShowMessage(tmp);
            if (tmp.equals("z")) {
                tmp = rmsg.substring(1, 2);
                ShowMessage(tmp);
                mshDevice.putValue("Z" + tmp, rmsg.split(":")[1]);
                ShowMessage(rmsg.split(":")[1]);
                msg = "زون " + tmp + " " + rmsg.split(":")[1];
                return (msg);
            }
        } catch (Exception ex) {
        }
        return (msg);
    }

    /**
     * Parses a zone report starting with 'zone1', split on ':'. When characters 1 and 2 of parts 1
     * to 4 equal 'cl' they give the closed word, and anything else gives the open word; results
     * are stored under in1 to in4, the keys TrigerStatus also writes. A missing or too short part
     * throws inside the try and the summary built so far is returned, so a failure after the first
     * zone still stops the chain.
     */
    private static String ZoneStatus(String rmsg) {
        String tmp;
        String msg = "";
        String[] atmp;
        try {
            if (rmsg.substring(0, 5).equals("zone1")) {
                atmp = rmsg.split(":");
                msg = "";
                for (int i = 1; i <= 4; i++) {
                    if (atmp[i].substring(1, 3).equals("cl"))
                        tmp = "بسته";
                    else
                        tmp = "باز";
                    msg = msg + "زون " + i + " " + tmp + "\n\r";
                    mshDevice.putValue("in" + i, tmp);
                }
            }
        } catch (Exception ex) {
        }
        return (msg);
    }

    private static String X(String rmsg) {
        return "";
    }

    private static void ShowMessage(String message) {
    }
}
