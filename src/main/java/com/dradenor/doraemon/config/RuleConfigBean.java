/*
 * Models a rule set decoded from JSON by Gson. The root holds a list of field strings and a list
 * of Rule. Each Rule holds conditions (Condition) and flows (Flow), and each of those points at a
 * target or a source described by a type, a label, an event type, an event id, a url and key/value
 * pairs. No class declares a constructor, so Gson fills the fields by reflection: a key missing
 * from the JSON leaves its field null, or 0/false for primitives, and any object getter may return
 * null. Every class implements Serializable and supplies value-based equals, hashCode and
 * toString, so rule sets can be compared and hashed by content.
 */
package com.dradenor.doraemon.config;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree. fields and rules have getters, while id and projectName are read only by
 * equals, hashCode and toString.
 */
public final class RuleConfigBean implements Serializable {

    /**
     * Fields are private and non-final with no setters, so only Gson's reflection or Java
     * deserialization assigns them. Each SerializedName value is the JSON key that field reads.
     */
    @SerializedName("fields")
    private List<String> fields;

    @SerializedName("id")
    private String id;

    @SerializedName("projectName")
    private String projectName;

    @SerializedName("rules")
    private List<Rule> rules;

    public final List<String> getFields() {
        return this.fields;
    }

    public final List<Rule> getRules() {
        return this.rules;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RuleConfigBean) {
                RuleConfigBean ruleConfigBean = (RuleConfigBean) obj;
                // The two lists are compared with List.equals, which is order-sensitive, so the
                // same rules in a different order make the sets unequal. A null list equals only
                // another null.
                if (!Intrinsics.areEqual(this.fields, ruleConfigBean.fields) || !Intrinsics.areEqual((Object) this.id, (Object) ruleConfigBean.id) || !Intrinsics.areEqual((Object) this.projectName, (Object) ruleConfigBean.projectName) || !Intrinsics.areEqual(this.rules, ruleConfigBean.rules)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<String> fields = this.fields;
        // Same 31-multiplier fold used throughout this file: start from the first field's hash,
        // then for each later field multiply by 31 and add its hash, counting null as 0. With all
        // four fields null the result is 0.
        int fieldsHash = (fields != null ? fields.hashCode() : 0) * 31;
        String id = this.id;
        int idHash = (fieldsHash + (id != null ? id.hashCode() : 0)) * 31;
        String projectName = this.projectName;
        int projectNameHash = (idHash + (projectName != null ? projectName.hashCode() : 0)) * 31;
        List<Rule> rules = this.rules;
        return projectNameHash + (rules != null ? rules.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The lists print through their own toString, so every nested Rule, Condition and Flow is
        // printed in full.
        return "RuleConfigBean(fields=" + this.fields + ", id=" + this.id + ", projectName=" + this.projectName + ", rules=" + this.rules + ")";
    }

    /**
     * A single rule: cds holds its conditions, fs its flows and ps a list of strings. Every field
     * except lnc has a getter.
     */
    public static final class Rule implements Serializable {

        @SerializedName("cds")
        private List<Condition> cds;

        @SerializedName("eid")
        private String eid;

        @SerializedName("et")
        private String et;

        @SerializedName("fs")
        private List<Flow> fs;

        /**
         * Primitive boolean, so a missing "ig" key leaves false rather than null, unlike every
         * other field of Rule.
         */
        @SerializedName("ig")
        private boolean ig;

        @SerializedName("ln")
        private String ln;

        @SerializedName("lnc")
        private String lnc;

        @SerializedName("act")
        private String act;

        @SerializedName("ps")
        private List<String> ps;

        public final List<Condition> getCds() {
            return this.cds;
        }

        public final String getEid() {
            return this.eid;
        }

        public final String getEt() {
            return this.et;
        }

        public final List<Flow> getFs() {
            return this.fs;
        }

        public final boolean getIg() {
            return this.ig;
        }

        public final String getLn() {
            return this.ln;
        }

        public final String getAct() {
            return this.act;
        }

        public final List<String> getPs() {
            return this.ps;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Rule) {
                    Rule rule = (Rule) obj;
                    // All nine fields take part. ig is compared with != because it is primitive,
                    // and one differing element in cds, fs or ps is enough to make two rules
                    // unequal.
                    if (!Intrinsics.areEqual(this.cds, rule.cds) || !Intrinsics.areEqual((Object) this.eid, (Object) rule.eid) || !Intrinsics.areEqual((Object) this.et, (Object) rule.et) || !Intrinsics.areEqual(this.fs, rule.fs) || this.ig != rule.ig || !Intrinsics.areEqual((Object) this.ln, (Object) rule.ln) || !Intrinsics.areEqual((Object) this.lnc, (Object) rule.lnc) || !Intrinsics.areEqual((Object) this.act, (Object) rule.act) || !Intrinsics.areEqual(this.ps, rule.ps)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            List<Condition> cds = this.cds;
            int cdsHash = (cds != null ? cds.hashCode() : 0) * 31;
            String eid = this.eid;
            int eidHash = (cdsHash + (eid != null ? eid.hashCode() : 0)) * 31;
            String et = this.et;
            int etHash = (eidHash + (et != null ? et.hashCode() : 0)) * 31;
            List<Flow> fs = this.fs;
            int fsHash = (etHash + (fs != null ? fs.hashCode() : 0)) * 31;
            // true contributes 1 and false 0. That value is then multiplied by 31 four more times,
            // so two rules differing only in ig have hashes 31^4 = 923521 apart.
            int igValue = this.ig ? 1 : 0;
            int igHash = (fsHash + igValue) * 31;
            String ln = this.ln;
            int lnHash = (igHash + (ln != null ? ln.hashCode() : 0)) * 31;
            String lnc = this.lnc;
            int lncHash = (lnHash + (lnc != null ? lnc.hashCode() : 0)) * 31;
            String act = this.act;
            int actHash = (lncHash + (act != null ? act.hashCode() : 0)) * 31;
            List<String> ps = this.ps;
            return actHash + (ps != null ? ps.hashCode() : 0);
        }

        @Override
        public String toString() {
            // Prints every field, including lnc, labelled with the JSON key names.
            return "Rule(cds=" + this.cds + ", eid=" + this.eid + ", et=" + this.et + ", fs=" + this.fs + ", ig=" + this.ig + ", ln=" + this.ln + ", lnc=" + this.lnc + ", act=" + this.act + ", ps=" + this.ps + ")";
        }

        /**
         * A condition made of a code string (JSON key "c"), a selector ("s") and a target ("tar").
         * Any of the three is null when its key is absent.
         */
        public static final class Condition implements Serializable {

            @SerializedName("c")
            private String code;

            @SerializedName("s")
            private Selector selector;

            @SerializedName("tar")
            private Target target;

            public final String getCode() {
                return this.code;
            }

            public final Selector getSelector() {
                return this.selector;
            }

            public final Target getTarget() {
                return this.target;
            }

            @Override
            public boolean equals(Object obj) {
                if (this != obj) {
                    if (obj instanceof Condition) {
                        Condition condition = (Condition) obj;
                        // selector and target are compared through their own equals, so two
                        // conditions built from separate but equal objects are equal.
                        if (!Intrinsics.areEqual((Object) this.code, (Object) condition.code) || !Intrinsics.areEqual(this.selector, condition.selector) || !Intrinsics.areEqual(this.target, condition.target)) {
                            return false;
                        }
                        return true;
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                String code = this.code;
                int codeHash = (code != null ? code.hashCode() : 0) * 31;
                Selector selector = this.selector;
                int selectorHash = (codeHash + (selector != null ? selector.hashCode() : 0)) * 31;
                Target target = this.target;
                return selectorHash + (target != null ? target.hashCode() : 0);
            }

            @Override
            public String toString() {
                // The labels are the JSON keys rather than the Java field names, so the printed
                // form reads like the JSON.
                return "Cd(c=" + this.code + ", s=" + this.selector + ", tar=" + this.target + ")";
            }

            /**
             * Key/value pair read from "t" and "v". TargetKey and FlowKey have the same shape but
             * are separate classes, so equals never treats one of them as a Selector.
             */
            public static final class Selector implements Serializable {

                @SerializedName("t")
                private String key;

                @SerializedName("v")
                private String value;

                public final String getKey() {
                    return this.key;
                }

                public final String getValue() {
                    return this.value;
                }

                @Override
                public boolean equals(Object obj) {
                    if (this != obj) {
                        if (obj instanceof Selector) {
                            Selector selector = (Selector) obj;
                            // Both key and value must match; two selectors whose key and value are
                            // both null are equal.
                            if (!Intrinsics.areEqual((Object) this.key, (Object) selector.key) || !Intrinsics.areEqual((Object) this.value, (Object) selector.value)) {
                                return false;
                            }
                            return true;
                        }
                        return false;
                    }
                    return true;
                }

                @Override
                public int hashCode() {
                    String key = this.key;
                    // Gives 31*k + v for key hash k and value hash v, so swapping key and value
                    // usually changes the hash.
                    int keyHash = (key != null ? key.hashCode() : 0) * 31;
                    String value = this.value;
                    return keyHash + (value != null ? value.hashCode() : 0);
                }

                @Override
                public String toString() {
                    return "S(t=" + this.key + ", v=" + this.value + ")";
                }
            }

            /**
             * Describes what a condition points at. FlowFrom has the same fields and JSON keys,
             * but equals checks the exact type with instanceof, so a Target never equals a
             * FlowFrom. The two share no code, so a change to one does not reach the other.
             */
            public static final class Target implements Serializable {

                @SerializedName("ks")
                private List<TargetKey> keys;

                /**
                 * Primitive ints, so a missing "ty" or "lb" key yields 0, which cannot be told
                 * apart from an explicit 0.
                 */
                @SerializedName("ty")
                private int type;

                @SerializedName("lb")
                private int label;

                @SerializedName("et")
                private String eventType;

                @SerializedName("eid")
                private String eventId;

                @SerializedName("u")
                private String url;

                public final List<TargetKey> getKeys() {
                    return this.keys;
                }

                public final int getType() {
                    return this.type;
                }

                public final int getLabel() {
                    return this.label;
                }

                public final String getEventType() {
                    return this.eventType;
                }

                public final String getEventId() {
                    return this.eventId;
                }

                public final String getUrl() {
                    return this.url;
                }

                /**
                 * The two ints are compared directly, and the list and strings through Intrinsics.areEqual. All
                 * six fields must match.
                 */
                @Override
                public boolean equals(Object obj) {
                    if (this != obj) {
                        if (obj instanceof Target) {
                            Target target = (Target) obj;
                            if (!Intrinsics.areEqual(this.keys, target.keys) || this.type != target.type || this.label != target.label || !Intrinsics.areEqual((Object) this.eventType, (Object) target.eventType) || !Intrinsics.areEqual((Object) this.eventId, (Object) target.eventId) || !Intrinsics.areEqual((Object) this.url, (Object) target.url)) {
                                return false;
                            }
                            return true;
                        }
                        return false;
                    }
                    return true;
                }

                @Override
                public int hashCode() {
                    List<TargetKey> keys = this.keys;
                    // The ints are added raw. With keys null, type 2 and label 3, this gives
                    // ((0*31+2)*31+3)*31 = 2015 before the strings are folded in.
                    int labelHash = (((((keys != null ? keys.hashCode() : 0) * 31) + this.type) * 31) + this.label) * 31;
                    String eventType = this.eventType;
                    int eventTypeHash = (labelHash + (eventType != null ? eventType.hashCode() : 0)) * 31;
                    String eventId = this.eventId;
                    int eventIdHash = (eventTypeHash + (eventId != null ? eventId.hashCode() : 0)) * 31;
                    String url = this.url;
                    return eventIdHash + (url != null ? url.hashCode() : 0);
                }

                @Override
                public String toString() {
                    // Labels again follow the JSON keys.
                    return "Tar(ks=" + this.keys + ", ty=" + this.type + ", lb=" + this.label + ", et=" + this.eventType + ", eid=" + this.eventId + ", u=" + this.url + ")";
                }

                /**
                 * Key/value pair inside a Target's ks list, read from "t" and "v".
                 */
                public static final class TargetKey implements Serializable {

                    @SerializedName("t")
                    private String key;

                    @SerializedName("v")
                    private String value;

                    public final String getKey() {
                        return this.key;
                    }

                    public final String getValue() {
                        return this.value;
                    }

                    @Override
                    public boolean equals(Object obj) {
                        if (this != obj) {
                            if (obj instanceof TargetKey) {
                                TargetKey targetKey = (TargetKey) obj;
                                if (!Intrinsics.areEqual((Object) this.key, (Object) targetKey.key) || !Intrinsics.areEqual((Object) this.value, (Object) targetKey.value)) {
                                    return false;
                                }
                                return true;
                            }
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public int hashCode() {
                        String key = this.key;
                        int keyHash = (key != null ? key.hashCode() : 0) * 31;
                        String value = this.value;
                        return keyHash + (value != null ? value.hashCode() : 0);
                    }

                    @Override
                    public String toString() {
                        // Uses the same "K(" prefix as FlowKey, so a printed TargetKey and a
                        // printed FlowKey with the same values look identical even though equals
                        // keeps them apart.
                        return "K(t=" + this.key + ", v=" + this.value + ")";
                    }
                }
            }
        }

        /**
         * A flow: from is the source, described by FlowFrom, and to is a plain string. targetFlag,
         * read from "tf", has no getter and appears only in equals, hashCode and toString.
         */
        public static final class Flow implements Serializable {

            @SerializedName("fr")
            private FlowFrom from;

            @SerializedName("to")
            private String to;

            @SerializedName("tf")
            private String targetFlag;

            public final FlowFrom getFrom() {
                return this.from;
            }

            public final String getTo() {
                return this.to;
            }

            @Override
            public boolean equals(Object obj) {
                if (this != obj) {
                    if (obj instanceof Flow) {
                        Flow flow = (Flow) obj;
                        // from is compared through FlowFrom.equals, so two flows match only when
                        // their whole source matches, including the order of its ks list.
                        if (!Intrinsics.areEqual(this.from, flow.from) || !Intrinsics.areEqual((Object) this.to, (Object) flow.to) || !Intrinsics.areEqual((Object) this.targetFlag, (Object) flow.targetFlag)) {
                            return false;
                        }
                        return true;
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                FlowFrom from = this.from;
                // Worked: with from null, to "a" and targetFlag null, the hash is (0 + 97) * 31 +
                // 0 = 3007, since "a".hashCode() is 97.
                int fromHash = (from != null ? from.hashCode() : 0) * 31;
                String to = this.to;
                int toHash = (fromHash + (to != null ? to.hashCode() : 0)) * 31;
                String targetFlag = this.targetFlag;
                return toHash + (targetFlag != null ? targetFlag.hashCode() : 0);
            }

            @Override
            public String toString() {
                return "F(fr=" + this.from + ", to=" + this.to + ", tf=" + this.targetFlag + ")";
            }

            /**
             * Source side of a flow, with the same fields, JSON keys and defaults as Target.
             */
            public static final class FlowFrom implements Serializable {

                @SerializedName("ks")
                private List<FlowKey> keys;

                /**
                 * As in Target, these ints become 0 when their keys are missing.
                 */
                @SerializedName("ty")
                private int type;

                @SerializedName("lb")
                private int label;

                @SerializedName("et")
                private String eventType;

                @SerializedName("eid")
                private String eventId;

                @SerializedName("u")
                private String url;

                public final List<FlowKey> getKeys() {
                    return this.keys;
                }

                public final int getType() {
                    return this.type;
                }

                public final int getLabel() {
                    return this.label;
                }

                public final String getEventType() {
                    return this.eventType;
                }

                public final String getEventId() {
                    return this.eventId;
                }

                public final String getUrl() {
                    return this.url;
                }

                @Override
                public boolean equals(Object obj) {
                    if (this != obj) {
                        if (obj instanceof FlowFrom) {
                            FlowFrom flowFrom = (FlowFrom) obj;
                            // Same six-field comparison as Target.equals, but it only ever matches
                            // another FlowFrom.
                            if (!Intrinsics.areEqual(this.keys, flowFrom.keys) || this.type != flowFrom.type || this.label != flowFrom.label || !Intrinsics.areEqual((Object) this.eventType, (Object) flowFrom.eventType) || !Intrinsics.areEqual((Object) this.eventId, (Object) flowFrom.eventId) || !Intrinsics.areEqual((Object) this.url, (Object) flowFrom.url)) {
                                return false;
                            }
                            return true;
                        }
                        return false;
                    }
                    return true;
                }

                @Override
                public int hashCode() {
                    List<FlowKey> keys = this.keys;
                    // Same fold as Target.hashCode, so a FlowFrom and a Target holding equal data
                    // hash alike while still being unequal, which the hashCode contract allows.
                    int labelHash = (((((keys != null ? keys.hashCode() : 0) * 31) + this.type) * 31) + this.label) * 31;
                    String eventType = this.eventType;
                    int eventTypeHash = (labelHash + (eventType != null ? eventType.hashCode() : 0)) * 31;
                    String eventId = this.eventId;
                    int eventIdHash = (eventTypeHash + (eventId != null ? eventId.hashCode() : 0)) * 31;
                    String url = this.url;
                    return eventIdHash + (url != null ? url.hashCode() : 0);
                }

                @Override
                public String toString() {
                    return "Fr(ks=" + this.keys + ", ty=" + this.type + ", lb=" + this.label + ", et=" + this.eventType + ", eid=" + this.eventId + ", u=" + this.url + ")";
                }

                /**
                 * Key/value pair inside a FlowFrom's ks list, read from "t" and "v".
                 */
                public static final class FlowKey implements Serializable {

                    @SerializedName("t")
                    private String key;

                    @SerializedName("v")
                    private String value;

                    public final String getKey() {
                        return this.key;
                    }

                    public final String getValue() {
                        return this.value;
                    }

                    @Override
                    public boolean equals(Object obj) {
                        if (this != obj) {
                            if (obj instanceof FlowKey) {
                                FlowKey flowKey = (FlowKey) obj;
                                // Both strings must match, with null equal only to null.
                                if (!Intrinsics.areEqual((Object) this.key, (Object) flowKey.key) || !Intrinsics.areEqual((Object) this.value, (Object) flowKey.value)) {
                                    return false;
                                }
                                return true;
                            }
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public int hashCode() {
                        String key = this.key;
                        // Same 31*key + value formula as TargetKey and Selector; with both null
                        // the result is 0.
                        int keyHash = (key != null ? key.hashCode() : 0) * 31;
                        String value = this.value;
                        return keyHash + (value != null ? value.hashCode() : 0);
                    }

                    @Override
                    public String toString() {
                        return "K(t=" + this.key + ", v=" + this.value + ")";
                    }
                }
            }
        }
    }
}
