#!/bin/bash
# Run by the pom in generate-sources: unzips the AARs that Maven copied into target/aar, puts their
# classes on the class path, compiles src/main/res with theirs through Debian's aapt into R and an
# apk, and tells Robolectric where that apk is.
set -e
cd "$(dirname "$0")"
t=$PWD/target
rm -rf $t/aar/x $t/gen
mkdir -p $t/aar/x $t/gen $t/assets $t/classes $t/test-classes/com/android/tools
res=() pkgs=()
for a in $t/aar/*/*.aar; do
    d=$t/aar/x/$(basename $a .aar)
    unzip -qo $a -d $d
    out=$t/classes
    [[ $a == */test/* ]] && out=$t/test-classes
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out; done
    [[ $a == */test/* || ! -d $d/res ]] && continue
    # aapt 1 takes neither <id name="x"/> nor a format on an android: attribute in a declare-styleable.
    find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    res+=(-S $d/res)
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" --extra-packages $(IFS=:; echo "${pkgs[*]}") -J $t/gen -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$t/assets
android_custom_package=com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor
END
