// Stand-in for the device's "Crypto" security provider, which Android dropped and the JVM lacks:
// its SHA1PRNG hands on to the JDK's own, so one seed always gives the same bytes.
package device;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

public class CryptoProvider extends Provider {
    public CryptoProvider() {
        super("Crypto", "1.0", "SHA1PRNG from the JDK");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
    }

    public static class Sha1Prng extends SecureRandomSpi {
        private final SecureRandom random;

        public Sha1Prng() throws NoSuchAlgorithmException, NoSuchProviderException {
            random = SecureRandom.getInstance("SHA1PRNG", "SUN");
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            random.setSeed(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            random.nextBytes(bytes);
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return random.generateSeed(numBytes);
        }
    }
}
