// Stand-in for the transcoder's ValidatorException (an AAR): the validator found nothing to transcode.
package com.otaliastudios.transcoder.internal;

public class ValidatorException extends RuntimeException {

    public ValidatorException(String message) {
        super(message);
    }
}
