/*
 * Keeps a shared registry of SportStatus effects and renderer shaders and mirrors each add or
 * remove onto the attached JumpRopeManager when one is set. The single instance comes from a
 * static lazy holder filled by InstanceFactory on the first getInstance, and its effect list and
 * shader map are themselves built lazily by ArrayListFactory and LinkedHashMapFactory. Local
 * collections change whether or not a sport is attached, and setSport does not replay them, so
 * items added before it stay recorded here without reaching the new sport.
 */
package com.dradenor.jump;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

import com.syronix.sport.JumpRopeManager;
import com.syronix.sport.SportStatus;
import com.syronix.view.BaseRenderer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class EffectManager {
    private JumpRopeManager sport;
    private final Lazy shaderMap$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0) LinkedHashMapFactory.instance);
    private final Lazy effectList$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0) ArrayListFactory.instance);
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);
    /**
     * Kotlin's lazy defaults to synchronized mode, so concurrent first calls to getInstance still
     * produce one EffectManager.
     */
    private static final Lazy<EffectManager> instanceLazy$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0) InstanceFactory.instance);

    public static final Lazy access$getInstanceLazy$cp() {
        return instanceLazy$delegate;
    }

    public static final class Companion {
        public final EffectManager getInstance() {
            return (EffectManager)EffectManager.instanceLazy$delegate.getValue();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private EffectManager() {
    }

    private final Map<Integer, BaseRenderer> getShaderMap() {
        return (Map)this.shaderMap$delegate.getValue();
    }

    private final List<SportStatus> getEffectList() {
        return (List)this.effectList$delegate.getValue();
    }

    public final void setSport(JumpRopeManager zybSport) {
        Intrinsics.checkNotNullParameter(zybSport, "zybSport");
        this.sport = zybSport;
    }

    public final void addEffects(SportStatus... effects) {
        Intrinsics.checkNotNullParameter(effects, "effects");
        SportStatus[] effectArray = effects;
        int count = effects.length;

        for (int index = 0; index < count; ++index) {
            SportStatus effect = effectArray[index];
            JumpRopeManager sport = this.sport;
            // Face effect layer 10 is set before every added effect, once per effect, whenever a
            // sport is attached.
            if (this.sport != null) {
                sport.setFaceEffectLayer(10);
            }

            sport = this.sport;
            if (this.sport != null) {
                sport.addEffect(effect);
            }

            // Tracked locally even with no sport attached; the same effect added twice appears
            // twice in the list.
            this.getEffectList().add(effect);
        }

    }

    public final void removeEffects(int... effectTypes) {
        Intrinsics.checkNotNullParameter(effectTypes, "effectTypes");
        int[] typeArray = effectTypes;
        int count = effectTypes.length;

        for (int index = 0; index < count; ++index) {
            int effectType = typeArray[index];
            // Linear scan for the first effect whose type matches; only that one is removed per
            // entry, so removeEffects(3, 3) removes up to two effects of type 3.
            Iterator iterator = ((Iterable)this.getEffectList()).iterator();

            Object found;
            while (true) {
                if (iterator.hasNext()) {
                    Object element = iterator.next();
                    SportStatus candidate = (SportStatus)element;
                    if (candidate.type != effectType) {
                        continue;
                    }

                    found = element;
                    break;
                }

                found = null;
                break;
            }

            SportStatus effect = (SportStatus)found;
            // A type with no match is skipped without touching the sport.
            if (found != null) {
                this.getEffectList().remove(effect);
                JumpRopeManager sport = this.sport;
                if (this.sport != null) {
                    sport.removeEffect(effect);
                }
            }
        }

    }

    public final void addShaders(Pair<Integer, ? extends BaseRenderer>... shaderInfos) {
        Intrinsics.checkNotNullParameter(shaderInfos, "shaderInfos");
        Pair[] infoArray = shaderInfos;
        int count = shaderInfos.length;

        for (int index = 0; index < count; ++index) {
            Pair shaderInfo = infoArray[index];
            int shaderId = ((Number)shaderInfo.getFirst()).intValue();
            BaseRenderer shader = (BaseRenderer)shaderInfo.getSecond();
            JumpRopeManager sport = this.sport;
            if (this.sport != null) {
                sport.addShader(shader);
            }

            // put replaces any renderer already stored under the same id, while the sport still
            // receives the new one.
            this.getShaderMap().put(shaderId, shader);
        }

    }

    public final void removeShaders(int... shaderIds) {
        Intrinsics.checkNotNullParameter(shaderIds, "shaderIds");
        int[] idArray = shaderIds;
        int count = shaderIds.length;

        for (int index = 0; index < count; ++index) {
            int shaderId = idArray[index];
            // For an id not in the map, remove returns null, and that null is what reaches
            // removeShader.
            BaseRenderer shader = (BaseRenderer)this.getShaderMap().remove(Integer.valueOf(shaderId));
            JumpRopeManager sport = this.sport;
            if (this.sport != null) {
                sport.removeShader(shader);
            }
        }

    }

    public final void clear() {
        // Only the shader map is emptied and the sport detached; the effect list keeps its
        // entries.
        this.getShaderMap().clear();
        this.sport = (JumpRopeManager)null;
    }

    /**
     * Accessible constructor used by InstanceFactory, since the no-argument one is private.
     */
    public EffectManager(DefaultConstructorMarker marker) {
        this();
    }
}
