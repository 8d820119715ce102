#!/bin/bash
# Runs in generate-sources: unpacks the aars that Maven copied to target/, relocates androidx
# lifecycle 2.0.0 to the android.arch names that the support library calls, and makes R and the
# resource apk with aapt.
set -e
cd target
rm -rf aar && mkdir -p aar classes test-classes generated-sources/r
res=() packages=()
for a in aars/*.aar; do
    d=aar/$(basename "$a" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "../../$a")
    case $a in
        aars/androidx.test*) (cd test-classes && jar xf "../$d/classes.jar") ;;
        *) (cd classes && jar xf "../$d/classes.jar")
           [ -d "$d/res" ] && res+=(-S "$d/res")
           packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")") ;;
    esac
done
printf '%s\n' 'rule androidx.lifecycle.** android.arch.lifecycle.@1' \
    'rule androidx.arch.core.** android.arch.core.@1' \
    'rule androidx.annotation.** android.support.annotation.@1' > jarjar-rules.txt
for a in arch/*; do
    j=$a
    case $a in *.aar) d=aar/$(basename "$a" .aar); mkdir -p "$d" && (cd "$d" && jar xf "../../$a") && j=$d/classes.jar ;; esac
    java -cp 'tools/*' com.eed3si9n.jarjar.Main process jarjar-rules.txt "$j" relocated.jar
    (cd classes && jar xf ../relocated.jar)
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    -A ../src/main/assets -J generated-sources/r -F bookashkemashk.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
