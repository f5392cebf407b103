/*
 * Pull-parses a feed document whose root must be "feed" and pulls out four values: type, event id,
 * pre-roll ad URL and video URL. Each read helper is entered on its element's START_TAG and must
 * leave the parser on that element's END_TAG, so that the calling loop resumes with the next
 * sibling. Elements the parser does not need are skipped whole by depth counting, and values that
 * are absent stay null in the FeedMetainfo.
 */
package ru.vellanix.apps.khl.model.util;

import android.util.Xml;

import java.io.IOException;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import feed.metainfo.FeedMetainfo;

/**
 * Parser for feed in xml format.
 * Parser is not completed, only required fields are parsed.
 */
public final class XmlFeedParser {

    private static final String TAG_FEED = "feed";
    private static final String TAG_TYPE = "type";
    private static final String TAG_AD = "ad";
    private static final String TAG_EVENT = "event";
    private static final String TAG_ID = "id";
    private static final String TAG_PREROLL_URL = "mobile_app_pre_roll_url";
    private static final String TAG_VIDEO = "video";

    /**
     * Lets readStringFromNode pull a value with either readText or readCdata.
     */
    private interface NodeReader<T> {
        T read(XmlPullParser parser) throws XmlPullParserException, IOException;
    }

    public FeedMetainfo parseFeedMeatinfo(Reader in) throws XmlPullParserException, IOException {
        final XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, getName returns the raw tag name, so the plain string constants
        // match.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in);
        // nextTag skips the XML declaration and whitespace and fails if non-whitespace text comes
        // before the first element.
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, TAG_FEED);
        return readFeedMetainfoFromFeed(parser);
    }

    /**
     * Reads feed metainfo:
     * - feed type
     * - event id
     * - mobile_app_pre_roll_url
     * - video URL
     *
     * @param parser xml pull parser with feed node as current node
     *
     * @return feed metainfo
     */
    private static FeedMetainfo readFeedMetainfoFromFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        String type = null;
        String eventId = null;
        String prerollUrl = null;
        String videoUrl = null;

        // The loop stops at the first END_TAG it sees, which is the feed's own, because every
        // child is consumed up to its own END_TAG.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            final String name = parser.getName();
            if (TAG_AD.equals(name)) {
                // When an element repeats, the last occurrence wins.
                prerollUrl = readAdUrlFromAd(parser);
            } else if (TAG_VIDEO.equals(name)) {
                videoUrl = readVideoUrlFromVideo(parser);
            } else if (TAG_TYPE.equals(name)) {
                type = readType(parser);
            } else if (TAG_EVENT.equals(name)) {
                eventId = readIdFromEvent(parser);
            } else {
                skip(parser);
            }
        }

        return new FeedMetainfo(eventId, type, prerollUrl, videoUrl);
    }

    /**
     * Walks the direct children of the current element and applies reader to those named nodeName,
     * skipping the rest. It returns the last matched value, or null when there is no match.
     */
    private static String readStringFromNode(XmlPullParser parser, String nodeName, NodeReader<String> reader)
            throws XmlPullParserException, IOException {
        String string = null;

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            if (nodeName.equals(parser.getName())) {
                string = reader.read(parser);
            } else {
                skip(parser);
            }
        }

        return string;
    }

    private static String readIdFromEvent(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, TAG_EVENT);
        return readStringFromNode(parser, TAG_ID, XmlFeedParser::readText);
    }

    private static String readType(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, TAG_TYPE);
        return readText(parser);
    }

    private static String readAdUrlFromAd(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, TAG_AD);
        return readStringFromNode(parser, TAG_PREROLL_URL, XmlFeedParser::readCdata);
    }

    private static String readVideoUrlFromVideo(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, TAG_VIDEO);
        return readCdata(parser);
    }

    private static String readCdata(XmlPullParser parser) throws IOException, XmlPullParserException {
        String string = null;
        // nextToken reports CDATA as CDSECT rather than merging it into text, so the result is
        // null unless a CDATA section comes immediately after the start tag.
        if (parser.nextToken() == XmlPullParser.CDSECT) {
            string = parser.getText();
        }
        skipToEndTag(parser);
        return string;
    }

    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // nextText already leaves the parser on the END_TAG, so the following skipToEndTag returns
        // at once.
        final String text = parser.nextText();
        skipToEndTag(parser);
        return text;
    }

    /**
     * Consumes the whole current element, nested children included. For <a><b/></a>, depth goes
     * from 1 to 2 at <b>, to 1 at </b> and to 0 at </a>, which ends the loop on a's END_TAG.
     */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    private static void skipToEndTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() == XmlPullParser.END_TAG) {
            return;
        }
        // Also stops at END_DOCUMENT, so truncated input cannot make this loop forever.
        while (parser.next() != XmlPullParser.END_TAG && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            /*no-op*/
        }
    }
}
