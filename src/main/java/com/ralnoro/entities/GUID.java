/*
 * Builds 36-character identifiers from three parts. The first 8 hex digits come from the current
 * time, the middle part is fixed per generator from the host address and the generator's identity
 * hash code, and the last 8 hex digits are a random int. The middle part is computed once in the
 * private constructor, and each next call only adds the time and random digits around it.
 */
package com.ralnoro.entities;

import com.ralnoro.codepolicy.SASScope;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

/**
 * Generates identifiers of the form xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx,
 * built from the current time, the local host address, the identity hash
 * code of the generator and a random number. A single default generator
 * is shared by Entities.
 *
 */
@SASScope
public class GUID {
    /**
     * Created when the class is initialized, so the host lookup and the middle part are computed
     * once and shared by every newGUID call.
     */
    private static GUID defaultInstance = new GUID();
    private int timeLow;
    private String hexInetAddress,
                   thisHashCode,
                   midValue;
    private Random seeder;

    /**
     * Private constructor.
     *
     * use next() to generate the unique guid
     */
    private GUID() {
        StringBuffer tmpBuffer = new StringBuffer(36);
        seeder = new Random();

        byte[] bytes;
        try {
            InetAddress inet = InetAddress.getLocalHost();
            bytes = inet.getAddress();
        }
        // use random bytes if the local host address can't be looked up
        catch (UnknownHostException uhe) {
            // Without a host address, four random bytes take its place, so the middle part still
            // has 8 hex digits.
            seeder.nextBytes(bytes = new byte[4]);
        }

        // Only First 8 hex digits used
        hexInetAddress = hexFormat8(getInt(bytes));
        thisHashCode = hexFormat8(System.identityHashCode(this));

        // midValue has the form "-aaaa-aaaa-hhhh-hhhh" (address digits then hash digits). next
        // adds 8 digits before it and 8 after, giving xxxxxxxx-aaaa-aaaa-hhhh-hhhhnnnnnnnn, where
        // the last group is 4 + 8 = 12 digits and the total length is 36.
        tmpBuffer.append("-");
        tmpBuffer.append(hexInetAddress.substring(0,4));
        tmpBuffer.append("-");
        tmpBuffer.append(hexInetAddress.substring(4));
        tmpBuffer.append("-");
        tmpBuffer.append(thisHashCode.substring(0,4));
        tmpBuffer.append("-");
        tmpBuffer.append(thisHashCode.substring(4));
        midValue = tmpBuffer.toString();
        seeder.nextInt(); // shift off an element
   }

    /**
     * newGUID
     * <p>
     * Returns a new GUID for the default instance
     *
     * @return String, a new GUID
     */
    public static String newGUID() {
        return defaultInstance.next();
    }

    /**
     * getInstance
     *
     * Access to the default instance.
     *
     * @return GUID, the default GUID generator
     */
    public static GUID getInstance() {
        return defaultInstance;
    }

    /**
     * next
     * <p>
     * Gets the next guid that can be used in the form
     * xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx
     *
     * @return String, next guid that can be used in the form
     * xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx
     */
     public String next() {
         long timeNow = System.currentTimeMillis();

         // The cast keeps the low 32 bits of the millisecond clock, so this part repeats only
         // after about 49.7 days of clock time.
         timeLow = (int) timeNow & 0xFFFFFFFF;
         // The random value fills the last 8 hex digits and is the only part that changes between
         // calls made in the same millisecond.
         int node = seeder.nextInt();

         return hexFormat8(timeLow) + midValue + hexFormat8(node);
    }

    /**
     * getInt
     * <p>
     * Returns an int built from the bytes in the array, the first byte
     * being the most significant; only the last 4 bytes are kept.
     *
     * @params bytes Array of bytes.
     * @return int 32 bit Int of the bytes in the array.
     */
   private static int getInt(byte[] bytes) {
      int result=0;

      // Each byte is shifted in from the right, so with a 16-byte IPv6 address only the last 4
      // bytes are left. For example, {10, 0, 0, 1} gives 0x0A000001.
      for(int i=0; i < bytes.length; i++)
          result = (result << 8) + (bytes[i] & 0xFF);

      return result;
   }

    private StringBuffer hexFormat = new StringBuffer(8);

    /**
     * Formats an int as eight hex digits, padded with leading zeros.
     */
   private synchronized String hexFormat8(int i) {
       String hex = Integer.toHexString( i );
       hexFormat.setLength(0);
       for (int index = hex.length(); index < 8; index++)
            hexFormat.append( '0' );

       hexFormat.append( hex );
       return hexFormat.toString();
   }
}
