package hint;

/**
 * What a finder or checkErrors() reports: the string resource of its message. The cells it is
 * about are flagged on the board.
 */
public final class Hint {
    public int message;

    public final void setMessage(int message) {
        this.message = message;
    }
}
