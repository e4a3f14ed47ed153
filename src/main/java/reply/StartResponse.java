/*
 * Adds no fields or behavior to ChecksumToken; only its type differs.
 */
package reply;

import checksum.ChecksumToken;

public class StartResponse extends ChecksumToken {
    public StartResponse() {
    }
}
