/* Stack compatibility: tells the _StackIncompat bridge when the page uses what an overlay tab */
/* cannot show well, a drop-down list being tapped or an HTML5 video. Injected after zepto.js; */
/* the lines are joined without line breaks, so only block comments. */
(function ($) {
    if (!$ || window.javelinStackIncompat) {
        return;
    }
    window.javelinStackIncompat = true;
    $(document).on('touchstart mousedown', 'select', function () {
        _StackIncompat.selectPressed();
    });
    if ($('video').length > 0) {
        _StackIncompat.html5Detected();
    }
})(window.Zepto);
