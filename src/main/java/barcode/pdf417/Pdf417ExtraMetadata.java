package barcode.pdf417;

/**
 * Encapsulates extra PDF417 metadata.
 *
 */
public final class Pdf417ExtraMetadata {
    /**
     * segment count, or -1 if not specified
     */
    private int segmentCount = -1;
    /**
     * sender or null if not specified
     */
    private String sender;
    /**
     * addressee or null if not specified
     */
    private String addressee;
    /**
     * file name or null if not specified
     */
    private String fileName;
    /**
     * file size, or -1 if not specified
     */
    private long fileSize = -1;
    /**
     * checksum, or -1 if not specified
     */
    private int checksum = -1;
    /**
     * Unlike the fields above, these have no -1 marker. The index starts at 0 and the id and data
     * start as null.
     */
    private int segmentIndex;
    private String fileId;
    private int[] optionalData;
    /**
     * timestamp, or -1 if not specified
     */
    private long timestamp = -1;
    /**
     * Is the scanned Segment the last one
     */
    private boolean lastSegment;

    /**
     * @return true if the scanned Segment is the last one of a sequence of Segments
     */
    public boolean isLastSegment() {
        // Stays false until setLastSegment(true) is called.
        return lastSegment;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    /**
     * Sets the checksum
     *
     * @param checksum checksum
     */
    public void setChecksum(int checksum) {
        // No validation is done here. Passing -1 restores the "not specified" state described on
        // the field, as it does for file size and timestamp.
        this.checksum = checksum;
    }

    /**
     * Sets the file ID
     *
     * @param fileId file ID
     */
    public void setFileId(String fileId){
        this.fileId = fileId;
    }

    

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLastSegment(boolean lastSegment) {
        this.lastSegment = lastSegment;
    }

    /**
     * Sets the optional data.
     */
    @Deprecated
    public void setOptionalData(int[] optionalData) {
        // Stores the caller's array reference, so later changes to that array show through here.
        this.optionalData = optionalData;
    }

    
    public void setSegmentCount(int segmentCount) {
        // Values are stored unchecked. -1 means not specified.
        this.segmentCount = segmentCount;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Sets the timestamp
     *
     * @param timestamp timestamp
     */
    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }

    
}
