/*
 * A mutable data holder for one bgm entry: id, name, status text, three Int resource values and a
 * selection flag, all defaulted.
 */
package com.dradenor.jump.models

data class JumpBgm(var bgmId: Int = 0
                   , var bgmName: String = ""
                   , var bgmStatus: String = ""
                   , var bgmStatusIconRes: Int = 0
                   , var imgRes: Int = 0
                   , var bgmRes: Int = 0
                   , var isSelected: Boolean = false){

    companion object{
        /**
         * A freshly built instance has bgmId 0, which matches NONE_BGM_ID rather than
         * DEFAULT_BGM_ID.
         */
        const val DEFAULT_BGM_ID = -1
        const val NONE_BGM_ID = 0
        const val BGM_ID_ORIGIN = 1
        const val BGM_ID_BPM_65_75 = 2
        const val BGM_ID_BPM_80_90 = 3
        const val BGM_ID_BPM_110_120 = 4
    }

}
