/*
 * Turns a free-form string of keyword tokens into three integer codes. parse trims and normalizes
 * the text, splits it into a set of distinct tokens and passes that set to fromTokens. fromTokens
 * checks four fixed keyword groups in order: the modifier group always sets modifier, any
 * exclusive keyword ends parsing early, and otherwise the secondary and primary groups decide the
 * other two codes.
 */
package unnamed;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Set;
import java.util.regex.Pattern;

public final class ParsedSpec {
    public static final Pattern TOKEN_SEPARATOR = Pattern.compile(StringDecoder.decode("").intern());
    public static final ImmutableSet<String> EXCLUSIVE_TOKENS = ImmutableSet.of(StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern());
    public static final ImmutableSet<String> PRIMARY_TOKENS = ImmutableSet.of(StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern());
    public static final ImmutableSet<String> SECONDARY_TOKENS = ImmutableSet.of(StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern());
    public static final ImmutableSet<String> MODIFIER_TOKENS = ImmutableSet.of(StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern());
    /**
     * 1 to 3 when a primary or secondary keyword matched, 0 for the first exclusive case, and -1
     * for any other exclusive keyword or when none of these groups matched.
     */
    public final int primary;
    /**
     * 0 unless a primary or secondary keyword matched; then 2 for the index-0 secondary case and 1
     * otherwise.
     */
    public final int secondary;
    /**
     * One of 2, -2 or 1, set by the modifier group even when parsing ends early.
     */
    public final int modifier;
    
    public ParsedSpec(final int primary, final int secondary, final int modifier) {
        this.primary = primary;
        this.secondary = secondary;
        this.modifier = modifier;
    }
    
    public static ParsedSpec parse(String value) {
        // Null input, and input that is empty after trimming and normalization, give null instead
        // of a spec.
        if (value == null) {
            return null;
        }
        value = StringNormalizer.normalize(value.trim());
        if (value.isEmpty()) {
            return null;
        }
        // Duplicate tokens collapse in the set, so repeating a keyword changes nothing.
        return fromTokens(ImmutableSet.copyOf(TextUtils.split(value, ParsedSpec.TOKEN_SEPARATOR)));
    }
    
    // Each token group is matched against the given tokens; the first match of a group selects its value.
    public static ParsedSpec fromTokens(final ImmutableSet<String> tokens) {
        // Sets.intersection iterates in the order of its first argument. When several keywords of
        // a group are present, the one listed first in the constant set wins, whatever the input
        // order.
        final Set<String> modifierMatches = Sets.intersection(ParsedSpec.MODIFIER_TOKENS, tokens);
        final String defaultModifier = StringDecoder.decode("").intern();
        final String modifierToken = SetSelector.firstOrDefault(modifierMatches, defaultModifier);
        int modifierIndex;
        // The hash picks a candidate and equals confirms it; a string whose hash matches but whose
        // text differs gets -1. Worked: index 0 gives modifier 2, a token equal to defaultModifier
        // gives -2, and index 2 or -1 fall to 1.
        switch (modifierToken.hashCode()) {
            case 92734940:
                modifierIndex = modifierToken.equals(StringDecoder.decode("").intern()) ? 0 : -1;
                break;
            case -1106037339:
                modifierIndex = modifierToken.equals(defaultModifier) ? 1 : -1;
                break;
            case -1392885889:
                modifierIndex = modifierToken.equals(StringDecoder.decode("").intern()) ? 2 : -1;
                break;
            default:
                modifierIndex = -1;
                break;
        }
        final int modifier;
        switch (modifierIndex) {
            case 0:
                modifier = 2;
                break;
            case 1:
                modifier = -2;
                break;
            default:
                modifier = 1;
                break;
        }
        final Set<String> exclusiveMatches = Sets.intersection(ParsedSpec.EXCLUSIVE_TOKENS, tokens);
        // Exclusive keywords override the primary and secondary groups: the result is built here
        // with secondary 0 and the modifier already computed.
        if (!exclusiveMatches.isEmpty()) {
            final String exclusiveToken = exclusiveMatches.iterator().next();
            int exclusiveIndex;
            switch (exclusiveToken.hashCode()) {
                case 3387192:
                    exclusiveIndex = exclusiveToken.equals(StringDecoder.decode("").intern()) ? 0 : -1;
                    break;
                case 3005871:
                    exclusiveIndex = exclusiveToken.equals(StringDecoder.decode("").intern()) ? 1 : -1;
                    break;
                default:
                    exclusiveIndex = -1;
                    break;
            }
            return new ParsedSpec(exclusiveIndex == 0 ? 0 : -1, 0, modifier);
        }
        final Set<String> secondaryMatches = Sets.intersection(ParsedSpec.SECONDARY_TOKENS, tokens);
        final Set<String> primaryMatches = Sets.intersection(ParsedSpec.PRIMARY_TOKENS, tokens);
        // With no primary or secondary keyword, primary is -1 and secondary 0, the same shape as a
        // non-first exclusive keyword.
        if (secondaryMatches.isEmpty() && primaryMatches.isEmpty()) {
            return new ParsedSpec(-1, 0, modifier);
        }
        final String defaultSecondary = StringDecoder.decode("").intern();
        final String secondaryToken = SetSelector.firstOrDefault(secondaryMatches, defaultSecondary);
        int secondaryIndex;
        switch (secondaryToken.hashCode()) {
            case -1274499742:
                secondaryIndex = secondaryToken.equals(defaultSecondary) ? 1 : -1;
                break;
            case 3417674:
                secondaryIndex = secondaryToken.equals(StringDecoder.decode("").intern()) ? 0 : -1;
                break;
            default:
                secondaryIndex = -1;
                break;
        }
        // Only the index-0 secondary case yields 2; the default token and any unmatched token
        // yield 1.
        final int secondary = secondaryIndex != 0 ? 1 : 2;
        final String defaultPrimary = StringDecoder.decode("").intern();
        final String primaryToken = SetSelector.firstOrDefault(primaryMatches, defaultPrimary);
        int primaryIndex;
        switch (primaryToken.hashCode()) {
            case -1360216880:
                primaryIndex = primaryToken.equals(defaultPrimary) ? 2 : -1;
                break;
            case -905816648:
                primaryIndex = primaryToken.equals(StringDecoder.decode("").intern()) ? 1 : -1;
                break;
            case 99657:
                primaryIndex = primaryToken.equals(StringDecoder.decode("").intern()) ? 0 : -1;
                break;
            default:
                primaryIndex = -1;
                break;
        }
        final int primary;
        // Worked: the token at the index-1 case with no secondary keyword gives primary 3 and
        // secondary 1. The default token (index 2) gives primary 1.
        switch (primaryIndex) {
            case 0:
                primary = 2;
                break;
            case 1:
                primary = 3;
                break;
            default:
                primary = 1;
                break;
        }
        return new ParsedSpec(primary, secondary, modifier);
    }
}
