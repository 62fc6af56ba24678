/*
 * Pairs an optional body and title as an immutable value; either or both may be null.
 */
package com.belsavik.talrovo.sdk.models.common;

import javax.annotation.Nullable;

public class TextBlock {
    @Nullable
    private final String body;

    @Nullable
    private final String title;

    public TextBlock(@Nullable final String body,
                     @Nullable final String title) {
        this.body = body;
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final TextBlock textBlock = (TextBlock) o;

        // A null body matches only a null body; otherwise String.equals decides, and the title
        // gets the same treatment below.
        if (body != null ? !body.equals(textBlock.body) : textBlock.body != null) {
            return false;
        }
        return title != null ? title.equals(textBlock.title) : textBlock.title == null;
    }

    @Override
    public int hashCode() {
        // Null contributes 0 and the body's hash is scaled by 31 before the title's is added, so a
        // block with both fields null hashes to 0.
        int result = body != null ? body.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    @Nullable
    public String getBody() {
        return body;
    }

    @Nullable
    public String getTitle() {
        return title;
    }
}
