/*
 * Key whose equality depends only on tag; EMPTY holds a null tag.
 */
package connection;

import java.util.Arrays;

import api.KeyType;

public final class TokenKey implements KeyType {

    public final static TokenKey EMPTY = new TokenKey(null);

    public final String tag;

    public TokenKey(String tag) {
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TokenKey)) {
            return false;
        }
        TokenKey key = (TokenKey) obj;
        return Checks.equal(tag, key.tag);
    }

    @Override
    public final int hashCode() {
        // Wrapping tag in a one-element array lets a null tag hash without error: Arrays.hashCode
        // gives 31 * 1 + 0 = 31.
        return Arrays.hashCode(new Object[] { tag });
    }

}
