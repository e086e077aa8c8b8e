/* Find in page: marks every occurrence of a text and steps through the marks. */
/* BrowserActivity joins these lines without line breaks, so only block comments. */
window.highlighter = {
    entries: [],
    current: -1,

    /* Marks each case-insensitive occurrence of text inside node; returns {entries}. */
    highlight: function (node, text) {
        this.cancel();
        var needle = String(text).toLowerCase();
        var found = [];
        if (needle.length === 0 || !node) {
            return {entries: found};
        }
        var walker = document.createTreeWalker(node, NodeFilter.SHOW_TEXT, null, false);
        var textNodes = [];
        while (walker.nextNode()) {
            var parent = walker.currentNode.parentNode;
            if (parent && !/^(SCRIPT|STYLE|NOSCRIPT|TEXTAREA)$/.test(parent.nodeName)) {
                textNodes.push(walker.currentNode);
            }
        }
        for (var i = 0; i < textNodes.length; i++) {
            var textNode = textNodes[i];
            var index = textNode.nodeValue.toLowerCase().indexOf(needle);
            while (index !== -1) {
                var match = textNode.splitText(index);
                textNode = match.splitText(needle.length);
                var mark = document.createElement('span');
                mark.className = 'javelin-find-highlight';
                mark.style.backgroundColor = '#FFEB3B';
                mark.style.color = '#000000';
                match.parentNode.replaceChild(mark, match);
                mark.appendChild(match);
                found.push(mark);
                index = textNode.nodeValue.toLowerCase().indexOf(needle);
            }
        }
        this.entries = found;
        this.current = -1;
        return {entries: found};
    },

    /* Selects the first mark. */
    findFirst: function () {
        this.current = -1;
        this.findNext(1);
    },

    /* Moves the selection by step marks, wrapping around, and scrolls to it. */
    findNext: function (step) {
        var count = this.entries.length;
        if (count === 0) {
            return;
        }
        if (this.current >= 0) {
            this.entries[this.current].style.backgroundColor = '#FFEB3B';
        }
        this.current = ((this.current + step) % count + count) % count;
        var entry = this.entries[this.current];
        entry.style.backgroundColor = '#FF9800';
        entry.scrollIntoView(false);
    },

    /* Removes all marks and puts the page text back as it was. */
    cancel: function () {
        for (var i = 0; i < this.entries.length; i++) {
            var mark = this.entries[i];
            var parent = mark.parentNode;
            if (parent) {
                while (mark.firstChild) {
                    parent.insertBefore(mark.firstChild, mark);
                }
                parent.removeChild(mark);
                parent.normalize();
            }
        }
        this.entries = [];
        this.current = -1;
    }
};
